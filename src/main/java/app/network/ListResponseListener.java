package app.network;

import java.lang.reflect.Type;
import java.util.List;

import com.android.volley.Response;

/**
 * Parses the whole response body as a list of birth years.
 */
public class ListResponseListener implements Response.Listener<String> {
    /**
     * Unlike GoldenUsersResponseListener, there is no ok/msg envelope. The whole body must be a bare
     * JSON array.
     */
    public final ApiClient.ResponseCallback callback;
    public final ApiClient appClient;

    public ListResponseListener(ApiClient client, ApiClient.ResponseCallback callback) {
        this.appClient = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A fresh token is built on every response, and its type field gives List<bYear> to
            // the parser.
            Type listType = new BirthYearListType(this).getType();
            List<?> result;
            try {
                result = appClient.jsonParser.fromJson(response, listType);
            } catch (Exception e) {
                callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
                return;
            }
            // Success is always reported as true, since the body carries no status flag.
            callback.onResponse(true, result);
        } catch (Exception e) {
            callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u062a\u062c\u0632\u06cc\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
        }
    }
}
