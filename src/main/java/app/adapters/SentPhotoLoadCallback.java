/*
 * Reacts to the photo load in a sent message row. Success hides the progress bar and download icon
 * and makes the image open through onImageClick with its current drawable. A failure starts one
 * automatic second attempt through loadImageDirect; that attempt's success does the same, and its
 * failure hides progress and shows a long toast. No retry handler is attached to the download icon
 * on this side.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.melrefen.app.Models.ChatMessage;

import app.network.ImageLoader;

public class SentPhotoLoadCallback implements ImageLoader.ImageCallback {
    public final MessageAdapter.MessageViewHolder holder;
    public final MessageAdapter.MessageActionListener listener;
    public final ChatMessage message;

    /**
     * The anonymous classes below read these fields through SentPhotoLoadCallback.this, so they
     * always see this row's holder, listener and message.
     */
    public SentPhotoLoadCallback(MessageAdapter.MessageViewHolder myViewHolder, MessageAdapter.MessageActionListener messageActionListener, ChatMessage chatMessage) {
        this.holder = myViewHolder;
        this.listener = messageActionListener;
        this.message = chatMessage;
    }

    @Override
    public void onResult(boolean success) {
        // The progress bar and download icon are hidden, and only then does the image become
        // tappable.
        if (success) { // Load successful
            this.holder.sendImageProgress.setVisibility(View.GONE);
            this.holder.sendDownloadIcon.setVisibility(View.GONE);
            this.holder.sendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawable is read at tap time, not when the load finished.
                    SentPhotoLoadCallback.this.listener.onImageClick(SentPhotoLoadCallback.this.holder.sendImage.getDrawable(), SentPhotoLoadCallback.this.message.getPhoto());
                }
            });
        } else { // Load failed
            // The automatic retry starts without touching the progress bar or icon, so both keep
            // their current visibility while it runs.
            ImageLoader.loadImageDirect(this.holder.sendLayout.getContext(), this.message.getPhoto(), this.holder.sendImage, new ImageLoader.ImageCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        SentPhotoLoadCallback.this.holder.sendImageProgress.setVisibility(View.GONE);
                        SentPhotoLoadCallback.this.holder.sendDownloadIcon.setVisibility(View.GONE);
                        SentPhotoLoadCallback.this.holder.sendImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same tap handler as after a first-time success.
                                SentPhotoLoadCallback.this.listener.onImageClick(SentPhotoLoadCallback.this.holder.sendImage.getDrawable(), SentPhotoLoadCallback.this.message.getPhoto());
                            }
                        });
                        return;
                    }
                    // Both loads failed. The progress bar is hidden and a long toast is shown. The
                    // download icon keeps the visibility it was given at bind time.
                    SentPhotoLoadCallback.this.holder.sendImageProgress.setVisibility(View.GONE);
                    // The toast uses the image view's context and a fixed message at long
                    // duration.
                    Toast.makeText(SentPhotoLoadCallback.this.holder.sendImage.getContext(), "لود عکس با خطا مواجهه شد", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
