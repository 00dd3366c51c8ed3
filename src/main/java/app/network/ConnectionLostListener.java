package app.network;

import f1.p_2;
import f1.s_2;

/**
 * Reports every request error with the same fixed message; the error argument is never read.
 */
public class ConnectionLostListener implements p_2.a_2
{
    public final ApiClient.ResponseCallback callback;

    public ConnectionLostListener(ApiClient host, ApiClient.ResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void a(s_2 error)
    {
        callback.onFailure("اختلال در برقراری ارتباط با سرور");
    }
}
