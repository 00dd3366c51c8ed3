package app.listeners;

import android.widget.Toast;

import com.melrefen.app.Acitivties.DashboardActivity;

import java.util.List;

import adapters.ConversationAdapter;
import callbacks.RefreshListener;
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
    public void refresh() {
        // pageIndex is pre-incremented before the request is sent, so it advances even when the
        // request fails or returns an empty page.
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
                                // With 10 items already shown and 5 new ones, size becomes 15 and
                                // last is 15 - 5 - 1 = 9, the last position before the append.
                                int last = conversations.size() - newList.size() - 1;
                                int range = newList.size();
                                // notifies the adapter's observers about the appended items
                                adapter.a.d(last, range);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
