/*
 * Compares the installed versionCode with the server minimum. When the installed version is lower,
 * it shows a warning dialog, and the forced form of that dialog cannot be cancelled.
 */
package app.listeners;

import app.network.ApiClient;

import com.melrefen.app.Acitivties.DashboardActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Receives update.php's answer. An installed version below min_version is told to update; a
 * forced update closes the dashboard when the member confirms.
 */
public class UpdateResponseListener implements ApiClient.VersionCheckCallback {
    public final DashboardActivity activity;

    public UpdateResponseListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVersionCheck(boolean isForce, int minVersion) {
        int version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return;
        }
        // Equal versions pass; for example, installed 12 with minimum 12 shows nothing, while 11
        // shows the dialog. A finishing activity never gets the dialog.
        if (version >= minVersion || activity.isFinishing()) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("نسخه جدید");
        dialog.setContentText("نسخه جدید برنامه منتشر شده است، لطفا برنامه را به روز کنید.");
        dialog.setConfirmText("باشه");
        // A prompt that is not forced stays cancelable and has no confirm listener, so the member
        // can confirm it or back out and keep using the app.
        if (isForce) {
            dialog.setCancelable(false);
            dialog.setConfirmClickListener(new ConfirmExitListener(activity));
        }
        dialog.show();
    }
}
