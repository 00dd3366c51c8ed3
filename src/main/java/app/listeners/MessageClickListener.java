/*
 * Handles taps coming from MessageAdapter for ChatActivity. A message tap builds an AlertDialog
 * whose two buttons get their listeners only after show; delete posts a DeleteMessageRequest whose
 * replies, accepted or not, come back to an inline callback that closes the loader and the dialog.
 * Image and sender taps just forward to other screens.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.melrefen.app.Acitivties.ChatActivity;
import com.melrefen.app.Acitivties.ImageviewActivity;
import com.melrefen.app.Acitivties.ProfileActivity;
import com.melrefen.app.Models.ChatMessage;

import app.adapters.MessageAdapter;
import app.network.ApiClient;
import app.network.MessageEditErrorListener;
import app.network.DeleteMessageRequest;
import app.network.ChatResponseListener;

/**
 * The chat's message actions. A tap on one's own message opens its options: edit (through
 * EditMessageListener) or delete, both sent to edit_delete.php. Images open full screen and a
 * sender's picture opens the sender's profile.
 */
public class MessageClickListener implements MessageAdapter.MessageActionListener {
    public final ChatActivity activity;

    public MessageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageClick(ChatMessage msg, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg.getText());
        // Null listeners here, with real ones set after show, keep a tap from closing the dialog
        // by itself; each handler then decides when to dismiss it.
        builder.setPositiveButton("ویرایش", null);
        builder.setNegativeButton("حذف", null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton gives the buttons only once the dialog is shown, so these calls must stay
        // after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditMessageListener(activity, dialog, msg));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadingIndicator.show(activity);
                ApiClient apiClient = activity.chatApi;
                ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Object obj) {
                        // Any reply, accepted or not, closes the indicator and the options dialog
                        // without a message.
                        activity.loadingIndicator.dismiss();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        activity.loadingIndicator.dismiss();
                        dialog.dismiss();
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                };
                apiClient.loadApiLink(activity);
                String url = apiClient.baseUrl + "edit_delete.php";
                // Sends the account's username and password, the conversation partner's username
                // and the message id.
                Request request = new DeleteMessageRequest(apiClient, Request.Method.POST, url, new ChatResponseListener(apiClient, callback), new MessageEditErrorListener(apiClient, callback), activity.chatDatabase.getUsername(), activity.chatDatabase.getPassword(), activity.conversation.getUsername(), msg.getMessage_id());
                // Volley timeout 10000 ms with 0 retries and backoff 1.0: the delete is sent once
                // and fails after 10 s.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
                apiClient.getRequestQueue(activity).add(request);
            }
        });
    }

    @Override
    public void onImageClick(Drawable drawable, String photo) {
        ImageviewActivity.start(activity, photo);
    }

    @Override
    public void onSenderClick(String sender) {
        ProfileActivity.openProfile(sender, activity);
    }
}
