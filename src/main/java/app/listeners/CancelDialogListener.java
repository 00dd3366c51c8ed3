/*
 * Pairs with ConfirmExitListener on the same dialog; no state on DashboardActivity is read or
 * changed by this click.
 */
package app.listeners;

import com.melrefen.app.Acitivties.DashboardActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The exit dialog's "no" button: closes the dialog and stays on the dashboard.
 */
public class CancelDialogListener implements SweetAlertDialog.OnSweetClickListener {
    public final DashboardActivity activity;

    public CancelDialogListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
