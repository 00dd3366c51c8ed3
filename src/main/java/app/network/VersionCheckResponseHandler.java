package app.network;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.updateResponseListener;
import com.android.volley.Response;
import lombok.SneakyThrows;

/**
 * Sends "is_force" and "min_version" on to updateCallback when "ok" is true.
 */
public class VersionCheckResponseHandler implements Response.Listener
{
    public final ApiClient.ApiMarker updateCallback;

    public VersionCheckResponseHandler(ApiClient host, ApiClient.ApiMarker updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    @SneakyThrows
    @Override
    public void onResponse(Object response)
    {
        String str = (String) response;
        try
        {
            JSONObject obj = new JSONObject(str);
            // The two fields are read only after this check; updateCallback must be an
            // updateResponseListener.
            if (!obj.getBoolean("ok"))
            {
                throw new JSONException("");
            }
            ((updateResponseListener) updateCallback).onVersionCheck(obj.getBoolean("is_force"), obj.getInt("min_version"));
        }
        catch (JSONException e)
        {
            Objects.requireNonNull(updateCallback);
        }
    }
}
