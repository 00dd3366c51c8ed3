/*
 * Drives editing of one chat message: a click closes the options dialog and opens a second dialog
 * prefilled with the message text, and its submit button sends the new text to edit_delete.php.
 * The request carries the session credentials, the conversation's contact username and the message
 * id; the callback closes the loading indicator and the edit dialog on any reply and toasts
 * errors.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.melrefen.app.Acitivties.ChatActivity;
import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.R;

import app.network.ApiClient;
import app.network.MessageEditErrorListener;
import app.network.EditMessageRequest;
import app.network.ChatResponseListener;

public class EditMessageListener implements View.OnClickListener {
    public final ChatActivity chatActivity;
    public final AlertDialog dialog;
    public final ChatMessage message;

    public EditMessageListener(ChatActivity chatActivity, AlertDialog dialog, ChatMessage message) {
        this.chatActivity = chatActivity;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The dialog given in the constructor is closed before the edit dialog is built, so only
        // one of them is on screen.
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(chatActivity);
        View dialogView = LayoutInflater.from(chatActivity)
                .inflate(R.layout.dialog_edit, null, false);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button button = dialogView.findViewById(R.id.editdelete_submit);
        EditText editText = dialogView.findViewById(R.id.editdelete_edt);
        // The field starts with the current text, so the member edits it rather than retyping it.
        editText.setText(message.getText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newText = EditTextHelper.getText(editText);
                // Empty input is rejected locally with a toast and no request is sent; the edit
                // dialog stays open for another try.
                if (newText.isEmpty()) {
                    Toast.makeText(chatActivity, "پیام نمی تواند خالی باشد", Toast.LENGTH_LONG).show();
                } else {
                    chatActivity.loadingIndicator.show(chatActivity);
                    ApiClient apiClient = chatActivity.chatApi;
                    String username = chatActivity.chatDatabase.getUsername();
                    String password = chatActivity.chatDatabase.getPassword();
                    String messageId = message.getMessage_id();
                    String contactUsername = chatActivity.conversation.getUsername();
                    ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                        // The success flag and payload are not read; either way the indicator and
                        // the edit dialog close.
                        @Override
                        public void onResponse(boolean isSuccess, Object obj) {
                            chatActivity.loadingIndicator.dismiss();
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onError(String message) {
                            chatActivity.loadingIndicator.dismiss();
                            alertDialog.dismiss();
                            Toast.makeText(chatActivity, message, Toast.LENGTH_LONG).show();
                        }
                    };
                    apiClient.loadApiLink(chatActivity);
                    String url = apiClient.baseUrl + "edit_delete.php";
                    Request request = new EditMessageRequest(apiClient, Request.Method.POST, url, new ChatResponseListener(apiClient, callback), new MessageEditErrorListener(apiClient, callback), username, password, contactUsername, messageId, newText);
                    // 10000 ms timeout with up to five retries, so the edit may be sent as many as
                    // six times.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
                    apiClient.getRequestQueue(chatActivity).add(request);
                }
            }
        });
    }
}
