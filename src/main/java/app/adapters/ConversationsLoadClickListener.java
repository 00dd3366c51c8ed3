/*
 * Click handler that deletes a conversation on the server. It gets the dashboard activity by
 * casting the action listener to DashboardActionHandler and shows the loading dialog. It then
 * builds a POST to conversations.php with the signed-in user's stored credentials and the
 * conversation's username, and queues it on the ApiClient's request queue. Success and error both
 * go to one ConversationsCallback that holds the handler and that username.
 */
package app.adapters;

import android.view.View;

import app.listeners.ConversationsCallback;
import app.listeners.DashboardActionHandler;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.network.ApiClient;
import app.network.DeleteConversationRequest;
import app.network.DeleteConversationResponseListener;
import app.network.ServerErrorListenerF;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Models.Conversation;

/**
 * Deletes the tapped conversation on the server while a loading dialog is shown.
 */
public class ConversationsLoadClickListener implements View.OnClickListener {
    public final ConversationAdapter.ConversationActionListener listener;
    public final Conversation conversation;

    /**
     * The view holder argument is accepted but not stored.
     */
    public ConversationsLoadClickListener(ConversationAdapter.ConversationViewHolder conversationViewHolder, ConversationAdapter.ConversationActionListener conversationActionListener, Conversation conversation) {
        this.listener = conversationActionListener;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // This username is named in the delete request and also handed to the callback.
        String username = this.conversation.getUsername();
        DashboardActionHandler handler = (DashboardActionHandler) this.listener;
        DashboardActivity activity = handler.activity;
        activity.loadingHelper.show(activity);
        ApiClient apiClient = activity.apiClient;
        // Credentials are read from dbHelper at tap time, not when the listener is built.
        String ownUsername = activity.dbHelper.getUsername();
        String password = activity.dbHelper.getPassword();
        // The response listener and the error listener share this single callback, so both
        // outcomes reach the same handler and username.
        ConversationsCallback callback = new ConversationsCallback(handler, username);
        // loadApiLink is called with the activity before the request URL is built from baseUrl.
        apiClient.loadApiLink(activity);
        String url = apiClient.baseUrl + "conversations.php";
        // method 1 with a 10s timeout and 5 retries
        Request request = new DeleteConversationRequest(apiClient, Request.Method.POST, url, new DeleteConversationResponseListener(apiClient, callback), new ServerErrorListenerF(apiClient, callback), ownUsername, password, username);
        // Volley adds timeout × multiplier to the timeout after each failed attempt, so a
        // multiplier of 1.0 doubles it each time: 10 s, then 20 s, then 40 s, over up to six
        // attempts in total.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0F));
        apiClient.getRequestQueue(activity).add(request);
    }
}
