/*
 * After a ticket action succeeds, reloads the same ticket from tickets.php: the reply is toasted,
 * then a request with the session credentials and the ticket id is queued and handled by
 * TicketLoadCallback. A failed reply or an error only closes the progress dialog and toasts.
 */
package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.ShowTicketActivity;

import app.network.ApiClient;
import app.network.SingleTicketErrorListener;
import app.network.SingleTicketRequest;
import app.network.SingleTicketResponseListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public class TicketActionCallback implements ApiClient.ResponseCallback {
    public final ShowTicketActivity activity;

    public TicketActionCallback(ShowTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean isSuccess, Object obj) {
        String message = (String) obj;
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
            // Shown again right after dismissal so it covers the reload; TicketLoadCallback
            // dismisses it.
            activity.progressDialog.dismiss();
            activity.progressDialog.show(activity);
            ApiClient apiClient = activity.apiClient;
            String username = activity.userSession.getUsername();
            String password = activity.userSession.getPassword();
            String id = activity.ticket.getId();
            ApiClient.ResponseCallback callback = new TicketLoadCallback(activity);
            apiClient.loadApiLink(activity);
            String url = apiClient.baseUrl + "tickets.php";
            Request<?> request = new SingleTicketRequest(apiClient, Request.Method.POST, url, new SingleTicketResponseListener(apiClient, callback), new SingleTicketErrorListener(apiClient, callback), username, password, id);
            // Up to five retries at a 10000 ms timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
            apiClient.getRequestQueue(activity).add(request);
        }
    }

    @Override
    public void onError(String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
