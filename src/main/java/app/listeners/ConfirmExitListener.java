/*
 * The dialog is dismissed first, then DashboardActivity.finish ends the screen; the listener holds
 * no state beyond that activity.
 */
package app.listeners;

import com.melrefen.app.Acitivties.DashboardActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The exit dialog's "yes" button: closes the dialog and the dashboard.
 */
public class ConfirmExitListener implements SweetAlertDialog.OnSweetClickListener {
    public final DashboardActivity activity;

    public ConfirmExitListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        activity.finish();
    }
}
