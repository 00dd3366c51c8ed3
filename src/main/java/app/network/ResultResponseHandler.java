package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import f1.p_2;

/**
 * Unlike ResultResponseListener, a false "ok" is sent to onFailure with the server's "msg".
 */
public class ResultResponseHandler implements p_2.b_2
{
    public final ApiClient.ResponseCallback callback;

    public ResultResponseHandler(ApiClient host, ApiClient.ResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void b(Object response)
    {
        String raw = (String) response;
        try
        {
            JSONObject object = new JSONObject(raw);

            if (object.getBoolean("ok"))
                callback.onSuccess(object.getBoolean("ok"), object.getString("msg"));
            else
                callback.onFailure(object.getString("msg"));
        }
        catch (JSONException ex)
        {
            // Malformed JSON or a missing "ok" or "msg" key gives the fixed parse-error message.
            callback.onFailure("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
