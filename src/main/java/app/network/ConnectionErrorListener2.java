package app.network;

public class ConnectionErrorListener2 implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * Any failure gives the same fixed message; nothing from the error reaches the callback.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener2(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
