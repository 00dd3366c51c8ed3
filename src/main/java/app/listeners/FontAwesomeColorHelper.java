/*
 * Sets a FontAwesome icon's text color from a color resource id, looked up through the dashboard
 * activity's resources.
 */
package app.listeners;

import com.melrefen.app.Acitivties.DashboardActivity;
import com.melrefen.app.Views.FontAwesome;

public final class FontAwesomeColorHelper {
    public static void setIconColor(DashboardActivity activity, int colorResource, FontAwesome icon) {
        icon.setTextColor(activity.getResources().getColor(colorResource));
    }
}
