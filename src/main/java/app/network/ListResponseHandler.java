/*
 * Volley success listener that parses a JSON reply and hands the callback a list of Plan objects,
 * decoded with the ApiClient's jsonParser. Work runs in three guarded stages: envelope check, list
 * decoding, then delivery. A failure in any stage ends with the same fixed Persian parse-error
 * message.
 */
package app.network;

import com.melrefen.app.Models.Plan;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Turns {"ok":true,"data":[...]} into a List<Plan>; {"ok":false,"msg":"x"} gives onError("x").
 */
public class ListResponseHandler implements Response.Listener<String>
{
    public final ApiClient host;

    public final ApiClient.ResponseCallback callback;

    public ListResponseHandler(ApiClient host, ApiClient.ResponseCallback callback)
    {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response)
    {
        JSONObject object;
        Type type;

        try
        {
            object = new JSONObject(response);

            if (!object.getBoolean("ok"))
            {
                callback.onError(object.getString("msg"));
                return;
            }
            // A TypeToken subclass captures List<Plan>, because a plain class literal cannot carry
            // the generic element type the parser needs.
            type = new PlanListType(this).getType();
        }
        catch (JSONException ex)
        {
            callback.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }

        List<Plan> list;

        try
        {
            // The data array is turned back into text for the parser. A missing data key or any
            // parser failure lands in the broad catch below.
            list = host.jsonParser.fromJson(object.getJSONArray("data").toString(), type);
        }
        catch (Exception ex)
        {
            callback.onError("خطا در تجزیه اطلاعات دریافتی");
            return;
        }

        try
        {
            // ok is read again here and is true at this point, since a false value already
            // returned above.
            callback.onResponse(object.getBoolean("ok"), list);
        }
        catch (JSONException ex)
        {
            callback.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
