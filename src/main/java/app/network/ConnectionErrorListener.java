package app.network;

public class ConnectionErrorListener implements f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    /**
     * Every failure maps to one fixed message; the error's details are not passed on.
     */
    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    public ConnectionErrorListener(ApiClient apiClient, ApiClient.ResponseCallback listener) {
        this.listener = listener;
    }
}
