/*
 * Shows a set of user photos from a User list, and the holder's bind fills each one. It loads the
 * photo, or the app logo when there is none, and attaches a ProfileClickListener. A tap then opens
 * that user's profile using the Context that GoldenUserListener supplies.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.User;
import com.melrefen.app.R;

import app.network.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GoldenUserAdapter extends RecyclerView.Adapter<GoldenUserAdapter.GoldenUserHolder>{

    public List<User> users;
    public GoldenUserListener listener;

    /**
     * A Context for starting the profile screen is the only thing the adapter asks of its host.
     */
    public interface GoldenUserListener{
        Context getContext();
    }


    public GoldenUserAdapter(List<User> users , GoldenUserListener listener) {

        this.users = users;
        this.listener = listener;
    }
    @Override
    public GoldenUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_golden_user
                , parent, false);
        return new GoldenUserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoldenUserHolder holder, int position) {

        // The position maps straight into the list; all drawing and click wiring is left to bind.
        User user = users.get(position);
        holder.bind(user , listener);

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class GoldenUserHolder extends RecyclerView.ViewHolder{

        public CircleImageView photoImage;

        void bind(User user, GoldenUserListener listener) {
            // A photo value of "-1" means no image, and the logo drawable is shown instead. Any
            // other value goes to ImageLoader. getPhoto must not return null, or equals throws.
            if (!user.getPhoto().equals("-1")) // check if contains image
                ImageLoader.loadWithFallback(photoImage.getContext(), user.getPhoto(), photoImage);
            else
                photoImage.setImageResource(R.drawable.logo);

            // A new listener on every bind means a recycled holder opens the user bound now, not
            // the one it showed before.
            photoImage.setOnClickListener(new ProfileClickListener(this, listener, user));
        }

        public GoldenUserHolder(@NonNull View itemView) {
            super(itemView);

            photoImage = itemView.findViewById(R.id.goldenUser_imageView);
        }
    }
}
