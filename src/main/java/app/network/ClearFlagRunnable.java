package app.network;

/**
 * Resets the {@link ApiClient#onlineRequestPending} flag back to false.
 */
public class ClearFlagRunnable implements Runnable {
    public ClearFlagRunnable(ApiClient.ResetStateHolder holder) {
    }

    @Override
    public void run() {
        // This writes a static field, so it clears the flag for every ApiClient at once.
        ApiClient.onlineRequestPending = false;
    }
}
