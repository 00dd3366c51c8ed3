/*
 * Volley success listener for a version check. When ok is true it passes the is_force flag and the
 * min_version number to the update callback.
 */
package app.network;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class VersionCheckResponseHandler implements Response.Listener<String>
{
    public final ApiClient.VersionCheckCallback updateCallback;

    public VersionCheckResponseHandler(ApiClient host, ApiClient.VersionCheckCallback updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            JSONObject obj = new JSONObject(response);
            // The two fields are read only after this check.
            if (!obj.getBoolean("ok"))
            {
                // A false ok is raised as a JSONException so it shares the catch path with
                // malformed replies. On that path the callback is not called, and only a null
                // check on it runs.
                throw new JSONException("");
            }
            updateCallback.onVersionCheck(obj.getBoolean("is_force"), obj.getInt("min_version"));
        }
        catch (JSONException e)
        {
            Objects.requireNonNull(updateCallback);
        }
    }
}
