/*
 * Shows search results three to a visual row while getItemCount still reports one item per user.
 * Only positions that are multiples of three draw a row, holding that user and the next two; the
 * other positions collapse to zero size. The holder's bind shows or hides each of its three slots
 * depending on whether a user exists for it. A tap on a filled slot opens showUserDialog, an
 * AlertDialog with the user's photo, name, marriage text and online mark, whose two cards pass the
 * user, dialog and SearchUserListener to ProfileDialogClickListener and
 * MessageDialogClickListener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.User;
import com.melrefen.app.R;
import com.melrefen.app.Views.FontAwesome;

import app.network.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.SearchUserHolder>{

    public List<User> users;
    public SearchUserListener listener;

    /**
     * The host supplies the Context that the dialog's listeners use to start the profile or chat
     * screen.
     */
    public interface SearchUserListener {
        Context getContext();
    }

    public SearchUserAdapter(List<User> users , SearchUserListener listener) {

        this.users = users;
        this.listener = listener;
    }
    @Override
    public SearchUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item
                , parent, false);
        return new SearchUserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchUserHolder holder, int position) {

        // For example, position 7 gives 1, so that item collapses, while position 6 gives 0 and
        // draws users 6, 7 and 8.
        int internalPosition = position % 3;  // Calculate the internal position (0, 1, or 2) within the current row

        // Any exception during binding, including one from ImageLoader or a model getter, is
        // caught and logged. The holder is left in whatever state it had reached.
        try {
            // Check if the internal position is 0 (start of a new row)
            if (internalPosition == 0) {
                // Visibility and size are restored here because this holder may have been
                // collapsed earlier while bound to a non-leading position.
                holder.rowLayout.setVisibility(View.VISIBLE);
                // Set layout params for the row
                holder.rowLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                // Bind data to the left, middle, and right layouts
                int leftIndex = position / 3 * 3;
                // Because internalPosition is 0, leftIndex, computed as position / 3 * 3, equals
                // position; for position 3 the row takes users 3, 4 and 5.
                int middleIndex = leftIndex + 1;
                int rightIndex = leftIndex + 2;

                // An index past the end becomes null. With 7 users, the row at position 6 binds
                // user 6 and two nulls, and bind hides the two empty slots.
                holder.bind(
                        leftIndex < users.size() ? users.get(leftIndex) : null,
                        middleIndex < users.size() ? users.get(middleIndex) : null,
                        rightIndex < users.size() ? users.get(rightIndex) : null,
                        listener
                );
            } else { // hide position i,i+1
                // Hide the row layout for positions 1 and 2
                holder.rowLayout.setVisibility(View.GONE);
                // Collapse the row for positions 1 and 2
                holder.rowLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        } catch (Exception e) {
            // Only the exception's toString is logged, under the tag "binding user"; no stack
            // trace is written.
            Log.e("binding user" , e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class SearchUserHolder extends RecyclerView.ViewHolder {

        /**
         * rowLayout is the item's root view; changing its layout params collapses or restores the
         * whole item inside the RecyclerView.
         */
        public LinearLayout rowLayout;

        public LinearLayout leftLayout;
        public LinearLayout middleLayout;
        public LinearLayout rightLayout;
        public FontAwesome leftOnlineIcon;
        public FontAwesome middleOnlineIcon;
        public FontAwesome rightOnlineIcon;

        public CircleImageView leftImage;
        public CircleImageView middleImage;
        public CircleImageView rightImage;

        public TextView leftNameText;
        public TextView middleNameText;
        public TextView rightNameText;

        public TextView leftMarriageText;
        public TextView middleMarriageText;
        public TextView rightMarriageText;

        /**
         * Builds and shows a new dialog on every call. The details layout is inflated with no
         * parent because it goes into the AlertDialog, not into a parent layout, which is what the
         * lint suppression covers. The holder is only passed on to the two dialog listeners.
         */
        public static void showUserDialog(SearchUserHolder holder , User user , Context context , SearchUserListener listener) {


            // Inflate the layout for the user details
            @SuppressLint("InflateParams") View userDetailsView = LayoutInflater.from(context)
                    .inflate(R.layout.search_user_click, null  , false);

            // Initialize views in the user details layout
            ImageView userDetailsImageView = userDetailsView.findViewById(R.id.search_click_imageView);
            CardView userDetailsProfileCardView = userDetailsView.findViewById(R.id.search_click_profile);
            CardView userDetailsMessageCardView = userDetailsView.findViewById(R.id.search_click_message);
            TextView userDetailsNameText = userDetailsView.findViewById(R.id.search_click_name);
            TextView userDetailsMarriageText = userDetailsView.findViewById(R.id.search_click_marriage);

            FontAwesome onlineIcon = userDetailsView.findViewById(R.id.search_click_online);

            // The online mark shows only when the user is online; otherwise it takes no space.
            int visibility = user.isOnline() ? View.VISIBLE : View.GONE;
            onlineIcon.setVisibility(visibility);

            // Create and show the AlertDialog
            AlertDialog userDetailsDialog = new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setView(userDetailsView)
                    .create();

            // Set user details
            ImageLoader.loadWithFallback(context , user.getPhoto(), userDetailsImageView);
            // Both card listeners receive the dialog so they can dismiss it after opening the
            // profile or the chat.
            userDetailsProfileCardView.setOnClickListener(new ProfileDialogClickListener(
                    holder , listener, user , userDetailsDialog
            ));

            userDetailsMessageCardView.setOnClickListener(new MessageDialogClickListener(
                    holder , listener , user , userDetailsDialog
            ));

            userDetailsNameText.setText(user.getName());
            userDetailsMarriageText.setText(user.getMarriage());

            // The dialog is shown only after every view in it has been filled and wired.
            userDetailsDialog.show();
        }

        /**
         * Each of the three slots is handled on its own, so a final partial row shows one or two
         * users and leaves the other slots hidden and without a click action.
         */
        public void bind(User leftUser, User middleUser, User rightUser, SearchUserListener listener) {
            if (leftUser == null && middleUser == null && rightUser == null) {
                // All parameters are null - hide the row and set its layout parameters to 0
                rowLayout.setVisibility(View.GONE);
                rowLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // At least one parameter is not null - show the row and set its layout parameters
                rowLayout.setVisibility(View.VISIBLE);
                rowLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                // Every view of a slot has its visibility set in both branches, so a recycled
                // holder never keeps a previous user's slot on screen.
                if (leftUser != null) {
                    leftImage.setVisibility(View.VISIBLE);
                    leftNameText.setVisibility(View.VISIBLE);
                    leftMarriageText.setVisibility(View.VISIBLE);
                    // The online icon follows this user's own flag, independent of the other two
                    // slots.
                    if(leftUser.isOnline())
                        leftOnlineIcon.setVisibility(View.VISIBLE);
                    else
                        leftOnlineIcon.setVisibility(View.GONE);

                    // OnClick Listener for the left layout
                    ImageLoader.loadWithFallback(leftImage.getContext() , leftUser.getPhoto(), leftImage);
                    leftNameText.setText(leftUser.getName());
                    leftMarriageText.setText(leftUser.getMarriage());

                    // Each bind replaces this listener with one that holds leftUser, and the
                    // dialog uses the context of the slot layout.
                    leftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUserDialog(SearchUserHolder.this, leftUser, leftLayout.getContext(), listener);
                        }
                    });
                } else {
                    leftOnlineIcon.setVisibility(View.GONE);
                    leftImage.setVisibility(View.GONE);
                    leftNameText.setVisibility(View.GONE);
                    leftMarriageText.setVisibility(View.GONE);

                    // Clearing the listener stops a tap on an empty slot from opening the dialog
                    // for a user this slot showed before it was recycled.
                    leftLayout.setOnClickListener(null);
                }

                if (middleUser != null) {
                    middleImage.setVisibility(View.VISIBLE);
                    middleNameText.setVisibility(View.VISIBLE);
                    middleMarriageText.setVisibility(View.VISIBLE);
                    if(middleUser.isOnline())
                        middleOnlineIcon.setVisibility(View.VISIBLE);
                    else
                        middleOnlineIcon.setVisibility(View.GONE);

                    // OnClick Listener for the middle layout
                    ImageLoader.loadWithFallback(middleImage.getContext() , middleUser.getPhoto(), middleImage);
                    middleNameText.setText(middleUser.getName());
                    middleMarriageText.setText(middleUser.getMarriage());

                    // Same rule as the left slot: the listener holds middleUser from this bind.
                    middleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUserDialog(SearchUserHolder.this, middleUser, middleLayout.getContext(), listener);
                        }
                    });
                } else {
                    middleOnlineIcon.setVisibility(View.GONE);
                    middleImage.setVisibility(View.GONE);
                    middleNameText.setVisibility(View.GONE);
                    middleMarriageText.setVisibility(View.GONE);

                    // An empty middle slot loses its click action, just like an empty left slot.
                    middleLayout.setOnClickListener(null);
                }

                if (rightUser != null) {
                    rightImage.setVisibility(View.VISIBLE);
                    rightNameText.setVisibility(View.VISIBLE);
                    rightMarriageText.setVisibility(View.VISIBLE);
                    if(rightUser.isOnline())
                        rightOnlineIcon.setVisibility(View.VISIBLE);
                    else
                        rightOnlineIcon.setVisibility(View.GONE);

                    // OnClick Listener for the right layout
                    ImageLoader.loadWithFallback(rightImage.getContext() , rightUser.getPhoto(), rightImage);
                    rightNameText.setText(rightUser.getName());
                    rightMarriageText.setText(rightUser.getMarriage());

                    // The listener holds rightUser from this bind, so taps follow the current
                    // data.
                    rightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUserDialog(SearchUserHolder.this, rightUser, rightLayout.getContext(), listener);
                        }
                    });

                } else {
                    rightOnlineIcon.setVisibility(View.GONE);
                    rightImage.setVisibility(View.GONE);
                    rightNameText.setVisibility(View.GONE);
                    rightMarriageText.setVisibility(View.GONE);

                    // An empty right slot loses its click action, so a stale user can't be opened.
                    rightLayout.setOnClickListener(null);
                }
            }
        }

        /**
         * Every slot's views and the row root are looked up once per holder, and bind only writes
         * into them.
         */
        public SearchUserHolder(@NonNull View i) {
            super(i);

            rowLayout = i.findViewById(R.id.search_item_root);
            leftLayout = i.findViewById(R.id.search_ll_user_L);
            middleLayout = i.findViewById(R.id.search_ll_user_M);
            rightLayout = i.findViewById(R.id.search_ll_user_R);

            leftOnlineIcon = i.findViewById(R.id.search_online_user_L);
            middleOnlineIcon = i.findViewById(R.id.search_online_user_M);
            rightOnlineIcon = i.findViewById(R.id.search_online_user_R);

            leftImage = i.findViewById(R.id.search_image_user_L);
            middleImage = i.findViewById(R.id.search_image_user_M);
            rightImage = i.findViewById(R.id.search_image_user_R);

            leftNameText = i.findViewById(R.id.search_name_user_L);
            middleNameText = i.findViewById(R.id.search_name_user_M);
            rightNameText = i.findViewById(R.id.search_name_user_R);

            leftMarriageText = i.findViewById(R.id.search_marriage_user_L);
            middleMarriageText = i.findViewById(R.id.search_marriage_user_M);
            rightMarriageText = i.findViewById(R.id.search_marriage_user_R);

        }
    }

}
