/*
 * Lets sendOnlinePing be scheduled as a Runnable; it reads owner.activity when it runs, not when
 * it is built.
 */
package com.melrefen.app.Acitivties;

/**
 * Calls sendOnlinePing on the activity held by its UpdateTask owner.
 */
public class ChatOnlinePingRunnable implements Runnable {
    public final ChatActivity.UpdateTask owner;

    public ChatOnlinePingRunnable(ChatActivity.UpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.sendOnlinePing();
    }
}
