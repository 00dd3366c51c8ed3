package app.network;

import java.util.Objects;

import f1.p_2;
import f1.s_2;

/**
 * A request error triggers no callback; only the null check on updateCallback runs.
 */
public class VoidErrorListener implements p_2.a_2
{
    public final ApiClient.ApiMarker updateCallback;

    public VoidErrorListener(ApiClient host, ApiClient.ApiMarker updateCallback)
    {
        this.updateCallback = updateCallback;
    }

    @Override
    public void a(s_2 error)
    {
        Objects.requireNonNull(updateCallback);
    }
}
