package app.network;

public class ConnectionErrorListener7 implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * Every failure gives one fixed message; the error's details are dropped.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener7(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
