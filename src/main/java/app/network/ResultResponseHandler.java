/*
 * Volley success listener that reads the ok flag and the msg text from a JSON reply and sends them
 * to the callback's success or error method.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Unlike ResultResponseListener, a false "ok" is sent to onError with the server's "msg".
 */
public class ResultResponseHandler implements Response.Listener<String>
{
    public final ApiClient.ResponseCallback callback;

    public ResultResponseHandler(ApiClient host, ApiClient.ResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            JSONObject object = new JSONObject(response);

            // On this branch ok is read a second time and is true, so onResponse always gets true.
            // A missing msg in either branch turns into the parse-error message.
            if (object.getBoolean("ok"))
                callback.onResponse(object.getBoolean("ok"), object.getString("msg"));
            else
                callback.onError(object.getString("msg"));
        }
        catch (JSONException ex)
        {
            callback.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
