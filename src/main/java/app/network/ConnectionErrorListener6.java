package app.network;

public class ConnectionErrorListener6 implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * Any failure yields the same fixed message, whatever the error contains.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener6(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
