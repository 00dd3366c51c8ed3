package app.network;

public class ConnectionErrorListener4 implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * Every failure ends in the same fixed message, whatever the error holds.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener4(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
