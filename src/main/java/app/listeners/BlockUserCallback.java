/*
 * Reaches DashboardActivity through the DashboardActionHandler that sent the block request; every
 * outcome first dismisses the loader.
 */
package app.listeners;

import android.widget.Toast;

import app.network.ApiClient;

/**
 * Result of blocking (or unblocking) a conversation's user: the server's message is shown and the list is loaded
 * again, so the row's block button follows the new state.
 */
public class BlockUserCallback implements ApiClient.ResponseCallback {
    public final DashboardActionHandler handler;

    public BlockUserCallback(DashboardActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        handler.activity.loadingHelper.dismiss();
        // result is the server's text on both outcomes, so the toast shows for a refusal as well
        // as a success.
        Toast.makeText(handler.activity, (String) result, Toast.LENGTH_SHORT).show();
        if (success) {
            handler.activity.showMessages();
        }
    }

    @Override
    public void onError(String message) {
        handler.activity.loadingHelper.dismiss();
        handler.activity.loadingHelper.showMessage(handler.activity, message);
    }
}
