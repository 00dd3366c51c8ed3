package app.network;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Passes "ok" and "msg" to onResponse even when "ok" is false; only parse problems reach onError.
 */
public class ResultResponseListener implements Response.Listener<String>
{
    public final ApiClient.ResponseCallback callback;

    public ResultResponseListener(ApiClient host, ApiClient.ResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            JSONObject object = new JSONObject(response);
            callback.onResponse(object.getBoolean("ok"), object.getString("msg"));
        }
        catch (JSONException ex)
        {
            // Input that is not JSON, or lacks "ok" or "msg", ends up here.
            callback.onError("خطا در تجزیه اطلاعات دریافتی");
        }
    }
}
