/*
 * Lists Plan models as cards through each holder's bind. Bind fills in the duration, the
 * description and a title-plus-price line, colors the card by the plan's golden flag, and attaches
 * a PlanClickListener. The listener holds the plan and the PlanListener, whose Context is used
 * when the card is tapped. Golden plans get a purple-pink background with white text; all other
 * plans get a white background with black text.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrefen.app.Models.Plan;
import com.melrefen.app.R;

import app.ui.PersianDigits;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanHolder>{

    public List<Plan> plans;
    public PlanListener listener;

    /**
     * The host supplies the Context that the click listener uses to start an activity.
     */
    public interface PlanListener {
        Context getContext();
    }

    public PlanAdapter(List<Plan> plans , PlanListener listener) {

        this.listener = listener;
        this.plans = plans;
    }

    @Override
    public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_layout ,
                parent , false);
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanHolder holder, int position) {

        // The position indexes the list directly; every view update happens in the holder's bind.
        Plan plan = plans.get(position);


        holder.bind(plan , listener);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class PlanHolder extends RecyclerView.ViewHolder{

        public FrameLayout cardLayout;
        public TextView durationText;
        public TextView descriptionText;
        public TextView priceText;
        public LinearLayout backgroundLayout;

        void bind(Plan plan, PlanListener listener) {
            // Both colors are parsed again on every bind rather than kept between calls.
            int border = Color.parseColor("#CB48EA"); // color border
            int white = Color.parseColor("#FCFFFFFF"); // near-opaque white

            // Duration goes through String.valueOf only, so its digits stay Latin while
            // description and price get Persian digits.
            durationText.setText(String.valueOf(plan.getDuration()));
            descriptionText.setText(PersianDigits.toPersianDigits(plan.getDescription()));
            // Title and price are joined with two spaces before conversion; for example, title "A"
            // and price 100 give "A  100", shown with Persian digits.
            priceText.setText(PersianDigits.toPersianDigits(plan.getTitle() + "  " + plan.getPrice()));

            // The listener is rebuilt on each bind so a recycled card opens the plan it currently
            // shows.
            cardLayout.setOnClickListener(new PlanClickListener(this, listener, plan));

            // check if the plan is golden
            if (plan.isGolden()) {
                // set the background color to a purple-ish pink
                backgroundLayout.setBackgroundColor(border);
                // set the color of the description and price texts to white
                descriptionText.setTextColor(white);
                // Each branch sets the background and both text colors, so a recycled card never
                // keeps the styling of a plan it showed earlier.
                priceText.setTextColor(white);
            } else {
                // set the background color to white
                backgroundLayout.setBackgroundColor(white);
                // set the color of the description and price texts to black
                descriptionText.setTextColor(Color.BLACK);
                priceText.setTextColor(Color.BLACK);
            }
        }


        /**
         * Views are looked up once per holder, and bind reuses these references.
         */
        public PlanHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.plan_layout_cv);
            durationText = itemView.findViewById(R.id.plan_layout_duration);
            descriptionText = itemView.findViewById(R.id.plan_layout_description);
            priceText = itemView.findViewById(R.id.plan_layout_price);
            backgroundLayout = itemView.findViewById(R.id.plan_layout_bg);
        }
    }

}
