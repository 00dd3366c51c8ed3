/*
 * Lets refreshLastSeen be scheduled as a Runnable; owner.activity is read when it runs, not when
 * it is built.
 */
package com.melrefen.app.Acitivties;

/**
 * Calls refreshLastSeen on the activity held by its PollTask owner.
 */
public class LastSeenRunnable implements Runnable {
    public final ChatActivity.PollTask owner;

    public LastSeenRunnable(ChatActivity.PollTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshLastSeen();
    }
}
