/*
 * Volley error listener for the version check that ignores the error. It calls nothing on the
 * callback and only checks that the callback reference is not null.
 */
package app.network;

import java.util.Objects;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VoidErrorListener implements Response.ErrorListener
{
    public final ApiClient.VersionCheckCallback updateCallback;

    public VoidErrorListener(ApiClient host, ApiClient.VersionCheckCallback updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Objects.requireNonNull(updateCallback);
    }
}
