/*
 * RecyclerView adapter for a chat thread that draws each ChatMessage in one shared row layout. It
 * shows the send half when the sender equals userId and the receive half otherwise. Binding sets
 * text, time, the optional photo and the read mark. Photo results arrive later through
 * SentPhotoLoadCallback or ReceivedPhotoLoadCallback, which update the same holder. addMessage
 * puts incoming messages in place by numeric id, replacing or removing rows with matching ids and
 * sending the matching notifications, and taps are forwarded to the MessageActionListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.ChatMessage;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import java.util.List;

import app.network.FallbackImageCallback;
import app.network.ImageLoader;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's own list, as the constructor stores it without copying. Changes made by
     * addMessage are therefore seen by the caller too.
     */
    public List<ChatMessage> messages;
    /**
     * Compared with each message's sender by equals; a match draws the message on the send side.
     */
    public String userId;
    public MessageActionListener listener;

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    /**
     * Tap callbacks: a sent bubble with its bind-time position, a loaded photo with the drawable
     * shown and the photo string, and a sender avatar with the sender value.
     */
    public interface MessageActionListener {
        void onMessageClick(ChatMessage msg, int pos);

        void onImageClick(Drawable drawable, String photo);

        void onSenderClick(String sender);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout containing both halves, and viewType is ignored.
        // Binding decides which half is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        ChatMessage msg = this.messages.get(position);
        // getSender() must be non-null, since equals is called on it.
        if (msg.getSender().equals(userId)) {
            setSentMessage(holder, msg, listener, position);
        } else {
            setReceivedMessage(holder, msg, listener);
        }
        // For status 2 the profile, times and first-check icon are hidden after the side-specific
        // setup has run; any other message shows them again, since a recycled row may have hidden
        // them.
        if (msg.getStatus() == 2) {
            setFeedbackMessage(holder);
        } else {
            holder.receiveProfile.setVisibility(View.VISIBLE);
            holder.receiveTime.setVisibility(View.VISIBLE);
            holder.sendTime.setVisibility(View.VISIBLE);
            holder.firstCheckIcon.setVisibility(View.VISIBLE);
        }
        // Both text views are linkified on every bind, including the hidden half, so web
        // addresses, email addresses and phone numbers become tappable.
        Linkify.addLinks(holder.sendText, Linkify.ALL);
        Linkify.addLinks(holder.receiveText, Linkify.ALL);
    }

    private void setSentMessage(MessageViewHolder holder, ChatMessage msg, MessageActionListener listener, int position) {
        holder.sendLayout.setVisibility(View.VISIBLE);
        holder.receiveLayout.setVisibility(View.GONE);
        holder.sendText.setText(msg.getText());
        holder.sendTime.setText(msg.getDate());
        // The position captured here is the bind-time index. addMessage re-notifies shifted rows
        // after a removal so this gets rebound.
        holder.sendLayout.setOnClickListener(new MessageClickListener(holder, listener, msg, position));
        // getPhoto() must be non-null; only a value different from the NO_PHOTO marker shows the
        // image area.
        if (!msg.getPhoto().equals(ChatMessage.NO_PHOTO)) {
            holder.sendImageLayout.setVisibility(View.VISIBLE);
            // The progress bar is hidden and the download icon shown before loading starts.
            // SentPhotoLoadCallback hides the icon again when a load succeeds.
            holder.sendImageProgress.setVisibility(View.GONE);
            holder.sendDownloadIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.sendLayout.getContext(),
                    msg.getPhoto(), holder.sendImage,
                    new SentPhotoLoadCallback(holder, listener, msg));
        } else {
            holder.sendImageLayout.setVisibility(View.GONE);
        }
        // Drops any image tap handler left from an earlier binding of this recycled row. The photo
        // callbacks are the ones that install a new one on success.
        holder.sendImage.setOnClickListener(null);
        // The read icon appears only for STATUS_SEEN and is reset to hidden for every other
        // status, since rows are recycled.
        if (msg.getStatus() == ChatMessage.STATUS_SEEN) {
            holder.sendReadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sendReadIcon.setVisibility(View.GONE);
        }
        // Text that is only whitespace hides the text view. For example, "  " trims to length 0,
        // so a photo-only message shows just its image.
        if (msg.getText().trim().length() >= 1) {
            holder.sendText.setVisibility(View.VISIBLE);
        } else {
            holder.sendText.setVisibility(View.GONE);
        }
    }

    private void setReceivedMessage(MessageViewHolder holder, ChatMessage message, MessageActionListener listener) {
        holder.sendLayout.setVisibility(View.GONE);
        holder.receiveLayout.setVisibility(View.VISIBLE);
        holder.receiveText.setText(message.getText());
        holder.receiveTime.setText(message.getDate());
        // Status 2 skips the avatar load and avatar tap handler; setFeedbackMessage then hides the
        // avatar for that status.
        if (!(message.getStatus() == 2)) {
            Context context = holder.receiveLayout.getContext();
            String senderPhoto = message.getSender_photo();
            ImageView imageView = holder.receiveProfile;
            NoOpPhotoLoadCallback noOpPhotoLoadCallback = new NoOpPhotoLoadCallback(holder);
            // The avatar load reports to a FallbackImageCallback. That callback is given the
            // context, URL and image view together with a callback that ignores the result.
            ImageLoader.loadImage(context, senderPhoto, imageView, new FallbackImageCallback(noOpPhotoLoadCallback, context, senderPhoto, imageView));
            holder.receiveProfile.setOnClickListener(new SenderClickListener(holder, listener, message));
        }
        if (!message.getPhoto().equals(ChatMessage.NO_PHOTO)) {
            // Progress is hidden and the image tap handler cleared before loading.
            // ReceivedPhotoLoadCallback later sets the download icon and the tap or retry handlers
            // from the load result.
            holder.receiveImageLayout.setVisibility(View.VISIBLE);
            holder.receiveImageProgress.setVisibility(View.GONE);
            holder.receiveImage.setOnClickListener(null);
            ImageLoader.loadImage(holder.receiveLayout.getContext(), message.getPhoto(), holder.receiveImage, new ReceivedPhotoLoadCallback(holder, listener, message));
        } else {
            holder.receiveImageLayout.setVisibility(View.GONE);
            holder.receiveImage.setOnClickListener(null);
        }
        // Same whitespace rule as on the send side.
        if (message.getText().trim().length() >= 1) {
            holder.receiveText.setVisibility(View.VISIBLE);
        } else {
            holder.receiveText.setVisibility(View.GONE);
        }
    }

    /**
     * Both time views are hidden because either half may be the visible one for this row.
     */
    private void setFeedbackMessage(MessageViewHolder holder) {
        holder.receiveProfile.setVisibility(View.GONE);
        holder.receiveTime.setVisibility(View.GONE);
        holder.sendTime.setVisibility(View.GONE);
        holder.firstCheckIcon.setVisibility(View.GONE);
    }

    /**
     * Orders by Integer.parseInt of message ids, so a non-numeric id throws NumberFormatException.
     * The cases are checked in order: an empty list appends, an id below the first prepends, and
     * an id above the last appends. Otherwise the method looks for an equal id string from the
     * end; a match is removed when the status is -1 and replaced otherwise. With no match, the
     * message is inserted in numeric order. This assumes the list is already sorted ascending.
     */
    public void addMessage(ChatMessage message) {
        if (this.messages.size() <= 0) {
            this.messages.add(message);
            // After the add the size is 1, so this notifies position 0.
            notifyItemRangeInserted(this.messages.size() - 1, 1);
        } else if (Integer.parseInt(message.getMessage_id()) < Integer.parseInt(this.messages.get(0).getMessage_id())) {
            this.messages.add(0, message);
            notifyItemRangeInserted(0, 1);
        } else if (Integer.parseInt(message.getMessage_id()) > Integer.parseInt(this.messages.get(this.messages.size() - 1).getMessage_id())) {
            this.messages.add(message);
            notifyItemRangeInserted(this.messages.size() - 1, 1);
        } else {
            // Matching here compares the raw id strings, while the ordering checks compare their
            // parsed ints.
            for (int i = this.messages.size() - 1; i >= 0; i--) {
                if (message.getMessage_id().equals(this.messages.get(i).getMessage_id())) {
                    // Status -1 removes the row instead of updating it. The inner search finds the
                    // same index again, scanning from the end.
                    if (message.getStatus() == -1) {
                        for (int i2 = this.messages.size() - 1; i2 >= 0; i2--) {
                            if (this.messages.get(i2).getMessage_id().equals(message.getMessage_id())) {
                                try {
                                    // The removal is notified before the list is changed. Every
                                    // later row is then marked changed so it is rebound and its
                                    // MessageClickListener gets its new position.
                                    notifyItemRangeRemoved(i2, 1);
                                    this.messages.remove(i2); // remove the deleted message
                                    for (int i3 = i2; i3 < this.messages.size(); i3++) {
                                        notifyItemChanged(i3);
                                    }
                                } catch (Exception e) {
                                    // Any exception is only logged, and the method still returns
                                    // without falling through to the replace step.
                                    Log.e("Delete message", "deleteMessage: " + e.getMessage());
                                }
                                return;
                            }
                        }
                    }
                    // Any other status replaces the stored message at the matching index and
                    // redraws only that row.
                    this.messages.set(i, message);
                    notifyItemRangeChanged(i, 1);
                    return;
                }
            }
            // Reached only when no id string matched. Example: with ids [5, 8, 12], new id 10
            // passes both bounds.
            if (Integer.parseInt(message.getMessage_id()) > Integer.parseInt(this.messages.get(0).getMessage_id()) && Integer.parseInt(message.getMessage_id()) < Integer.parseInt(this.messages.get(this.messages.size() - 1).getMessage_id())) {
                int insertAt = 0;
                // The scan passes 5 and 8 and stops at 12, giving index 2 and the list [5, 8, 10,
                // 12]. The loop always stops, because the last id is known to be larger.
                while (Integer.parseInt(message.getMessage_id()) > Integer.parseInt(this.messages.get(insertAt).getMessage_id())) {
                    insertAt++;
                }
                this.messages.add(insertAt, message);
                notifyItemRangeInserted(insertAt, 1);
                return;
            }
            // Reached when the parsed id equals the first or last row's id while its string
            // differs, or when the list is not sorted; the message is then appended.
            this.messages.add(message);
            notifyItemRangeInserted(this.messages.size() - 1, 1);
        }
    }

    /**
     * Stores the list and listener references as given; nothing is copied or checked for null.
     */
    public MessageAdapter(String userId, List<ChatMessage> messages, MessageActionListener listener) {
        this.userId = userId;
        this.messages = messages;
        this.listener = listener;
    }

    /**
     * Looks up each row's views once per inflated layout. The photo callbacks and click listeners
     * in this package read and change these public fields directly.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public FontAwesome firstCheckIcon;
        public FontAwesome receiveDownloadIcon;
        public ImageView receiveImage;
        public RelativeLayout receiveImageLayout;
        public ProgressBar receiveImageProgress;
        public LinearLayout receiveLayout;
        public ImageView receiveProfile;
        public TextView receiveText;
        public TextView receiveTime;
        public FontAwesome sendDownloadIcon;
        public ImageView sendImage;
        public RelativeLayout sendImageLayout;
        public ProgressBar sendImageProgress;
        public LinearLayout sendLayout;
        public FontAwesome sendReadIcon;
        public TextView sendText;
        public TextView sendTime;

        public MessageViewHolder(View view) {
            super(view);
            this.sendLayout = (LinearLayout) view.findViewById(R.id.message_layout_send);
            this.receiveLayout = (LinearLayout) view.findViewById(R.id.message_layout_receive);
            this.sendText = (TextView) view.findViewById(R.id.message_layout_send_txt);
            this.receiveText = (TextView) view.findViewById(R.id.message_layout_receive_txt);
            this.sendTime = (TextView) view.findViewById(R.id.message_layout_send_time);
            this.receiveTime = (TextView) view.findViewById(R.id.message_layout_receive_time);
            this.sendImage = (ImageView) view.findViewById(R.id.message_layout_send_img);
            this.receiveImage = (ImageView) view.findViewById(R.id.message_layout_receive_img);
            this.receiveProfile = (ImageView) view.findViewById(R.id.message_layout_receive_profile);
            this.sendReadIcon = (FontAwesome) view.findViewById(R.id.message_layout_send_read);
            this.firstCheckIcon = (FontAwesome) view.findViewById(R.id.message_layout_firstCheck);
            this.sendImageProgress = (ProgressBar) view.findViewById(R.id.message_layout_send_img_pb);
            this.receiveImageProgress = (ProgressBar) view.findViewById(R.id.message_layout_receive_img_pb);
            this.sendImageLayout = (RelativeLayout) view.findViewById(R.id.message_layout_send_img_rl);
            this.receiveImageLayout = (RelativeLayout) view.findViewById(R.id.message_layout_receive_img_rl);
            // The two download icons are shown and hidden by the photo load callbacks, not by
            // binding alone.
            this.receiveDownloadIcon = (FontAwesome) view.findViewById(R.id.message_layout_receive_img_download);
            this.sendDownloadIcon = (FontAwesome) view.findViewById(R.id.message_layout_send_img_download);
        }
    }
}
