package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melrefen.app.Models.Plan;

/**
 * Opens the plan's link in an app the user picks.
 */
public class PlanClickListener implements View.OnClickListener {
    public final PlanAdapter.PlanListener listener;
    public final Plan plan;

    public PlanClickListener(PlanAdapter.PlanHolder holder, PlanAdapter.PlanListener listener, Plan plan) {
        this.listener = listener;
        this.plan = plan;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The link is parsed as it is stored. The Context comes from the dashboard's
        // DashboardPlanListener, the listener PlanAdapter is given.
        intent.setData(Uri.parse(plan.getLink()));
        listener.getContext().startActivity(Intent.createChooser(intent,
                "\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u0645\u0648\u0631\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f"));
    }
}
