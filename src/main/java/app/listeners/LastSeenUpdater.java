/*
 * Holds the ChatActivity and only posts work to its UI thread, so whatever thread runs it touches
 * no views itself.
 */
package app.listeners;

import com.melrefen.app.Acitivties.ChatActivity;

/**
 * Body of the chat's last-seen thread: starts the partner's last-seen loop on the UI thread, where
 * it then reschedules itself every 5 s while the screen is active.
 */
public class LastSeenUpdater implements Runnable {
    public final ChatActivity activity;

    public LastSeenUpdater(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshLastSeen();
            }
        });
    }
}
