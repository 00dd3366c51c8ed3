/*
 * Reacts to the create-ticket request: the loader is dismissed first, the server message is
 * toasted, and the screen closes only on success; a connection error is shown through the loader's
 * own message display instead and leaves the screen open.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.CreateTicketActivity;

import app.network.ApiClient;

public class CreateTicketCallback implements ApiClient.ResponseCallback {
    public final CreateTicketActivity activity;

    public CreateTicketCallback(CreateTicketActivity createTicketActivity) {
        this.activity = createTicketActivity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.loadingHelper.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (isSuccess) activity.finish();
    }

    @Override
    public void onError(String message) {
        activity.loadingHelper.dismiss();
        activity.loadingHelper.showMessage(activity, message);
    }
}
