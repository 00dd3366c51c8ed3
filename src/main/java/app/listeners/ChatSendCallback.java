/*
 * Handles the server reply to sending a chat message: both callbacks dismiss the loading
 * indicator, a successful reply whose status is "plan" opens the activity's plan dialog with a
 * fixed Persian notice, and an error is shown as a long toast.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.ChatActivity;

import app.network.ApiClient;

public class ChatSendCallback implements ApiClient.ResponseCallback {
    public final ChatActivity activity;

    public ChatSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String status = (String) obj;
        activity.loadingIndicator.dismiss();
        // Any other status, and any failed reply, only closes the indicator.
        if (isSuccess && status.equals("plan")) {
            String message = "کاربر گرامی،"
                    + "برای ارسال پیام دلخواه باید دارای پلن باشید و یا مخاطب شما دارای پلن باشد و به پیام شما پاسخ دهد. "
                    + "با شرایط فعلی فقط پیام پیش فرض برای مخاطب تان ارسال خواهد شد";
            activity.showPlanDialog(message);
        }
    }

    @Override
    public void onError(String message) {
        activity.loadingIndicator.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
