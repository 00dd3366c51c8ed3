package app.network;

public class ConnectionErrorListener5 implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * A single fixed message for any failure; the error's contents are not passed on.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener5(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
