package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public final class PingResponseListener implements f1.p_2.b_2, f1.p_2.a_2 {

    public final ApiClient.ResponseCallback listener;

    @Override
    public void a(f1.s_2 error) {
        listener.onError("اختلال در برقراری ارتباط با سرور");
    }

    @Override
    public void b(Object response) {
        // A non-String response throws ClassCastException, which is not caught here.
        final String response1 = (String) response;
        try {
            final JSONObject error = new JSONObject(response1);
            // A missing "ok", "msg" or "delay" key throws JSONException and gives the parse-error
            // message; success always passes true.
            if (!error.getBoolean("ok"))
                listener.onError(error.getString("msg"));
            else
                listener.onSuccess(error.getBoolean("ok"), error.getString("delay"));
        } catch (JSONException jsonException) {
            listener.onError("خطا در تجزیه اطلاعات دریافتی");
        }


    }

    public PingResponseListener(ApiClient.ResponseCallback listener, int i) {
        this.listener = listener;
    }
}
