/*
 * Turns a list of Conversation models into recycler rows, one row per list element. Each bind uses
 * the conversation's selected flag to show or hide the row's extra action area, picks the block
 * button label from the block flag, and loads the profile picture. It also writes the name, last
 * message, time and unread count, passing digits through PersianDigits. Every clickable view gets
 * a new listener built from the holder, the adapter's ConversationActionListener and that
 * conversation, so a tap acts on the conversation most recently bound to the row.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.Conversation;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import app.network.ImageLoader;
import app.ui.PersianDigits;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>{

  public int selectedPosition = RecyclerView.NO_POSITION;
  /**
   * The list is stored by reference, so whoever changes it must also notify the adapter;
   * getItemCount and onBindViewHolder read it directly.
   */
  public List<Conversation> conversations;
  public ConversationActionListener listener;

    public interface ConversationActionListener{}


    public ConversationAdapter(List<Conversation> conversations , ConversationActionListener listener) {

        this.conversations = conversations;
        this.listener = listener;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.convertsation_layout , parent , false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {

        // The position indexes the list directly, so the list must not shrink between a notify
        // call and this bind, or get throws IndexOutOfBoundsException.
        Conversation conversation = conversations.get(position);
        holder.moreIcon.setOnClickListener(new ConversationSelectListener(holder , position , conversation));

        // The selected state is read from the model, not from the holder, and both branches set
        // visibility. A recycled holder therefore shows the extra area only when the conversation
        // now bound to it is selected.
        if (conversation.isSelected()) {
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }

        // Only the label changes here; one of two fixed strings is chosen from the model's block
        // flag.
        if(conversation.isBlock())
            holder.blockButton.setText("\u0631\u0641\u0639 \u0627\u0646\u0633\u062f\u0627\u062f");
        else
            holder.blockButton.setText("\u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0646");

        // Any view in the row shares the row's context, so the name view's context serves the
        // image load.
        ImageLoader.loadWithFallback(holder.nameText.getContext(), conversation.getProfile() , holder.profileImage);

        holder.nameText.setText(conversation.getName());
        holder.lastMessageText.setText(conversation.getLastpm());

        // The stored time string is shown as is, with only its digits converted.
        holder.timeText.setText(PersianDigits.toPersianDigits(conversation.getTime()));

        // A count of zero or less hides the badge. A count of 3 becomes "3" by concatenating with
        // an empty string, then turns into Persian digits.
        if(conversation.getCount() > 0){
            holder.unreadCountText.setVisibility(View.VISIBLE);
            holder.unreadCountText.setText(PersianDigits.toPersianDigits(conversation.getCount() + ""));
        }
        else{
            // The text is cleared as well as hidden so a recycled holder never keeps an older
            // count.
            holder.unreadCountText.setText("");
            holder.unreadCountText.setVisibility(View.GONE);
        }

        // These listeners are rebuilt on every bind so each one holds the current conversation
        // rather than the one from the holder's previous use.
        holder.rowCard.setOnClickListener(new OpenChatClickListener(holder , listener , conversation));
        holder.profileButton.setOnClickListener(new OpenProfileClickListener(holder , listener , conversation));
        holder.blockButton.setOnClickListener(new BlockToggleClickListener(holder , listener , conversation));
        holder.deleteButton.setOnClickListener(new ConversationsLoadClickListener(holder , listener , conversation));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder{

        /**
         * Gives code that holds only a holder a way back to the adapter instance that created it.
         */
        public final ConversationAdapter adapter = ConversationAdapter.this;
        public CircleImageView profileImage;
        public TextView nameText;
        public TextView lastMessageText;
        public TextView timeText;
        public TextView unreadCountText;
        public CardView rowCard;
        public FontAwesome moreIcon;
        public LinearLayout moreLayout;
        public Button profileButton;
        public Button deleteButton;
        public Button blockButton;

        /**
         * Views are looked up once per holder; onBindViewHolder only writes into these references.
         */
        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.conversation_img_profile);
            nameText = itemView.findViewById(R.id.conversation_tv_name);
            lastMessageText = itemView.findViewById(R.id.conversation_tv_lastpm);
            timeText = itemView.findViewById(R.id.conversation_time);
            unreadCountText = itemView.findViewById(R.id.conversation_count);
            rowCard = itemView.findViewById(R.id.conversation_row);
            moreIcon = itemView.findViewById(R.id.conversation_more);
            moreLayout = itemView.findViewById(R.id.conversation_more_layout);
            profileButton = itemView.findViewById(R.id.conversation_btn_profile);
            deleteButton = itemView.findViewById(R.id.conversation_btn_delete);
            blockButton = itemView.findViewById(R.id.conversation_btn_block);

        }
    }
}
