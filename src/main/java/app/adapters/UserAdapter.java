/*
 * Shows a list of User models as rows with a photo, name, marriage text, a vazTahol value and a
 * "province , city" line. Tapping a row passes that user to UserSelectListener.onUserSelected
 * through a UserSelectClickListener built during the bind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import app.network.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder>{

    public List<User> users;
    public UserSelectListener listener;

    /**
     * The host receives the selected User directly; the adapter does nothing else on a tap.
     */
    public interface UserSelectListener{
        void onUserSelected(User user);
    }

    public UserAdapter(String listType, List<User> users , UserSelectListener listener) {

        this.users = users;
        this.listener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_user_row , parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {

        // The position indexes the list directly, so the list must still hold that index when the
        // bind runs.
        User user = users.get(position);

        ImageLoader.loadWithFallback(holder.photoImage.getContext(), user.getPhoto(), holder.photoImage);
        holder.nameText.setText(user.getName());
        holder.marriageText.setText(user.getMarriage());
        holder.vazTaholText.setText(user.getVazTahol());
        // Province and city are joined with " , " by string concatenation; province "A" and city
        // "B" show as "A , B", and a null value appears as the text "null".
        holder.locationText.setText(user.getProvince() + " , " + user.getCity());

        // The listener is rebuilt on each bind so a recycled row reports the user it currently
        // shows.
        holder.rowLayout.setOnClickListener(new UserSelectClickListener(holder , listener , user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserHolder extends RecyclerView.ViewHolder{

        public CircleImageView photoImage;
        public TextView nameText;
        public TextView marriageText;
        public TextView vazTaholText;
        public TextView locationText;
        public ConstraintLayout rowLayout;

        /**
         * Views are looked up once per holder; onBindViewHolder only sets their content.
         */
        public UserHolder(@NonNull View itemView) {
            super(itemView);

            photoImage = itemView.findViewById(R.id.customuser_img_profile);
            nameText = itemView.findViewById(R.id.customuser_tv_name);
            marriageText = itemView.findViewById(R.id.customuser_tv_marriage);
            vazTaholText = itemView.findViewById(R.id.customuser_tv_vazTahol);
            locationText = itemView.findViewById(R.id.customuser_tv_province_city);
            rowLayout = itemView.findViewById(R.id.customuser_all);


        }
    }
}
