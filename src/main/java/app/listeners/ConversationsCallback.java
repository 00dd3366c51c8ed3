/*
 * Reaches DashboardActivity through the DashboardActionHandler that sent the delete, and remembers
 * the partner's username so the matching local row can be removed.
 */
package app.listeners;

import android.widget.Toast;

import app.network.ApiClient;

/**
 * Result of deleting a conversation: the row leaves the local table and the list is loaded again.
 */
public class ConversationsCallback implements ApiClient.ResponseCallback {
    public final DashboardActionHandler handler;
    public final String username;

    public ConversationsCallback(DashboardActionHandler handler, String username) {
        this.handler = handler;
        this.username = username;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        handler.activity.loadingHelper.dismiss();
        // result is the server's text whichever way the reply went.
        Toast.makeText(handler.activity, (String) result, Toast.LENGTH_SHORT).show();
        if (success) {
            // The local row goes before showMessages, so the reload no longer finds it.
            handler.activity.dbHelper.deleteConversation(username);
            handler.activity.showMessages();
        }
    }

    @Override
    public void onError(String message) {
        handler.activity.loadingHelper.dismiss();
        handler.activity.loadingHelper.showMessage(handler.activity, message);
    }
}
