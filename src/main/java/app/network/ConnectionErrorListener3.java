package app.network;

public class ConnectionErrorListener3 implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * One fixed message for every failure; the error itself is not forwarded.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener3(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
