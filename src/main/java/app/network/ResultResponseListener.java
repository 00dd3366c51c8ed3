package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import f1.p_2;

/**
 * Passes "ok" and "msg" to onSuccess even when "ok" is false; only parse problems reach onFailure.
 */
public class ResultResponseListener implements p_2.b_2
{
    public final ApiClient.ResponseCallback callback;

    public ResultResponseListener(ApiClient host, ApiClient.ResponseCallback callback)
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
            callback.onSuccess(object.getBoolean("ok"), object.getString("msg"));
        }
        catch (JSONException ex)
        {
            // Input that is not JSON, or lacks "ok" or "msg", ends up here.
            callback.onFailure("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
