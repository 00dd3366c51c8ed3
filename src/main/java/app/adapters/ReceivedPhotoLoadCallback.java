/*
 * Reacts to the photo load in a received message row. Success hides the download icon and progress
 * and makes the image tappable, passing the current drawable and photo string to onImageClick.
 * Failure shows the download icon as a retry button; tapping it shows progress and loads again
 * through loadImageDirect. DirectImageCallback handles that retry: it installs the same tap
 * handler, or restores the icon and shows a toast. All nested classes work on the holder, listener
 * and message they are given.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.melrefen.app.Models.ChatMessage;

import app.network.ImageLoader;

/**
 * Handles image loading callbacks for received chat messages.
 */
public class ReceivedPhotoLoadCallback implements ImageLoader.ImageCallback {
    /**
     * Opens received image when the image has loaded.
     */
    private static final class OpenReceivedImageClickListener implements View.OnClickListener {
        /**
         * The holder is kept rather than a drawable, so a tap sends whatever the image view shows
         * at that moment.
         */
        private final MessageAdapter.MessageViewHolder holder;
        private final MessageAdapter.MessageActionListener listener;
        private final ChatMessage message;

        public OpenReceivedImageClickListener(MessageAdapter.MessageViewHolder holder, MessageAdapter.MessageActionListener listener, ChatMessage message) {
            this.holder = holder;
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            this.listener.onImageClick(this.holder.receiveImage.getDrawable(), this.message.getPhoto());
        }
    }

    /**
     * Retries downloading a received image after the initial load has failed.
     */
    private static final class RetryReceivedImageClickListener implements View.OnClickListener {
        private final MessageAdapter.MessageViewHolder holder;
        private final MessageAdapter.MessageActionListener listener;
        private final ChatMessage message;

        public RetryReceivedImageClickListener(MessageAdapter.MessageViewHolder holder, MessageAdapter.MessageActionListener listener, ChatMessage message) {
            this.holder = holder;
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            // The icon is hidden and progress shown before the load starts. A hidden view cannot
            // be tapped, so a second retry cannot begin during this one.
            this.holder.receiveDownloadIcon.setVisibility(View.GONE);
            this.holder.receiveImageProgress.setVisibility(View.VISIBLE);
            // The retry uses loadImageDirect instead of loadImage and reports to
            // DirectImageCallback rather than to this class again.
            ImageLoader.loadImageDirect(this.holder.receiveLayout.getContext(),
                    this.message.getPhoto(), this.holder.receiveImage,
                    new DirectImageCallback(this.holder,
                            this.listener,
                            this.message));
        }
    }

    public final MessageAdapter.MessageViewHolder holder;
    public final MessageAdapter.MessageActionListener listener;
    public final ChatMessage message;

    /**
     * Creates a callback that binds image load state to one received-message row.
     */
    public ReceivedPhotoLoadCallback(MessageAdapter.MessageViewHolder holder,
                                     MessageAdapter.MessageActionListener listener,
                                     ChatMessage message) {
        // Stores the row state that the nested click listeners and the retry callback are built
        // from.
        this.holder = holder;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Progress is hidden here as well, in case a retry left it showing.
            this.holder.receiveDownloadIcon.setVisibility(View.GONE);
            this.holder.receiveImageProgress.setVisibility(View.GONE);
            this.holder.receiveImage.setOnClickListener(new OpenReceivedImageClickListener(this.holder, this.listener, this.message));
            return;
        }
        // On first failure, progress keeps the hidden state the adapter gave it. The retry handler
        // goes on the icon, while the image stays untappable because the adapter cleared its
        // listener.
        this.holder.receiveDownloadIcon.setVisibility(View.VISIBLE);
        this.holder.receiveDownloadIcon.setOnClickListener(new RetryReceivedImageClickListener(this.holder, this.listener, this.message));
    }

    /**
     * Updates received image state after a retry attempt finishes.
     */
    private static final class DirectImageCallback implements ImageLoader.ImageCallback {
        private final MessageAdapter.MessageViewHolder holder;
        private final MessageAdapter.MessageActionListener listener;
        private final ChatMessage message;

        public DirectImageCallback(MessageAdapter.MessageViewHolder holder, MessageAdapter.MessageActionListener listener, ChatMessage message) {
            this.holder = holder;
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void onResult(boolean success) {
            if (success) {
                this.holder.receiveDownloadIcon.setVisibility(View.GONE);
                this.holder.receiveImageProgress.setVisibility(View.GONE);
                this.holder.receiveImage.setOnClickListener(new OpenReceivedImageClickListener(this.holder, this.listener, this.message));
                return;
            }
            // The icon keeps the retry listener set after the first failure, so another tap runs
            // the same retry again.
            this.holder.receiveImageProgress.setVisibility(View.GONE);
            // The download icon, hidden by the retry, is shown again so the user can retry once more.
            this.holder.receiveDownloadIcon.setVisibility(View.VISIBLE);
            // The toast uses the image view's context and a fixed message at long duration.
            Toast.makeText(this.holder.receiveImage.getContext(), "لود عکس با خطا مواجهه شد", Toast.LENGTH_LONG).show();
        }
    }
}
