/*
 * Image callback that ignores the load result; the view holder it is given is not kept.
 */
package app.adapters;

import app.network.ImageLoader;

public class NoOpPhotoLoadCallback implements ImageLoader.ImageCallback {
    public NoOpPhotoLoadCallback(MessageAdapter.MessageViewHolder myViewHolder) {
    }

    @Override
    public void onResult(boolean success) {
    }
}
