package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Models.Conversation;

import java.util.List;

import app.adapters.ConversationAdapter;
import pagination.RefreshListener;
import app.network.ApiClient;

/**
 * Appends the next page of conversations to the dashboard list each time a refresh is requested.
 */
public class DashboardRefresher implements RefreshListener {
    public final DashboardActivity activity;

    public DashboardRefresher(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // pageIndex is pre-incremented before the request is sent, so it advances even when the
        // page is empty; a failed request steps it back, so the next refresh asks for it again.
        activity.apiClient.getConversations(
                activity.dbHelper.getUsername(),
                activity.dbHelper.getPassword(),
                ++activity.pageIndex,
                activity,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Object obj) {
                        List newList = (List) obj;
                        if (isSuccess) {
                            // An empty page means no further conversations, and the list is left
                            // untouched.
                            if (newList.size() == 0) {
                                Toast.makeText(activity, "گفتگوی دیگری موجود نیست", Toast.LENGTH_SHORT).show();
                            } else {
                                ConversationAdapter adapter = activity.conversationAdapter;
                                List conversations = adapter.conversations;
                                conversations.addAll(newList);
                                // The local table keeps the appended rows too, so the reload from
                                // it (unread badge loop) does not drop them.
                                for (Object conversation : newList) {
                                    activity.dbHelper.saveConversation((Conversation) conversation);
                                }
                                // With 10 items already shown and 5 new ones, size becomes 15 and
                                // start is 15 - 5 = 10, the first appended position.
                                int start = conversations.size() - newList.size();
                                int range = newList.size();
                                // notifies the adapter's observers about the appended items
                                adapter.notifyItemRangeInserted(start, range);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        activity.pageIndex--;
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
