/*
 * Has no behavior of its own, so every unblock reply is handled by BlockUserCallback with the same
 * DashboardActionHandler.
 */
package app.listeners;

/**
 * Result of unblocking a conversation's user: handled as BlockUserCallback handles a block.
 */
public class UnblockUserCallback extends BlockUserCallback {
    public UnblockUserCallback(DashboardActionHandler handler) {
        super(handler);
    }
}
