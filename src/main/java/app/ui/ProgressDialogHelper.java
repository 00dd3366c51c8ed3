/*
 * Owns at most one current SweetAlertDialog and tracks it with public flags: the show methods open
 * a dialog and set isShowing, and the dismiss methods close it and set isCancelled. A dialog's own
 * dismiss listener clears isShowing only while that dialog is still the current one.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * One SweetAlert dialog per screen: a spinner while a request runs, or a message with an OK
 * button. Opening a new one closes the one before it.
 */
public class ProgressDialogHelper {
    public SweetAlertDialog dialog;
    public boolean isShowing = false;
    /**
     * Counts every dialog opened and is never lowered in this class.
     */
    public int openCount = 0;
    /**
     * True after a dismiss, false again once a dialog is shown or a spinner requested.
     */
    public boolean isCancelled = false;

    /**
     * Spinner titled "fetching data".
     */
    public void showFetching(Context context) {
        showProgress(context, "در حال دریافت اطلاعات");
    }

    /**
     * Spinner titled "please wait".
     */
    public void show(Context context) {
        showProgress(context, "لطفا صبر کنید");
    }

    private void showProgress(Context context, String title) {
        // While any dialog, even a message, is showing, no spinner is built and the open one
        // stays.
        if (!isShowing) {
            openCount++;
            isShowing = true;
            dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(title);
            dialog.setCancelable(false);
            open();
        }
        isCancelled = false;
    }

    /**
     * Closes whatever is open and shows the message with an OK button.
     */
    public void showMessage(Context context, String message) {
        dismiss();
        openCount++;
        isShowing = true;
        dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(message);
        dialog.setConfirmText("باشه");
        dialog.setCancelable(true);
        open();
        isCancelled = false;
    }

    /**
     * Shows the new dialog; once it closes by itself (OK or back), isShowing turns false again.
     */
    private void open() {
        final SweetAlertDialog shown = dialog;
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Without this check a replaced dialog still fading out would clear isShowing for
                // the one that followed it, e.g. dismissDelayed then showMessage.
                if (dialog == shown) {
                    isShowing = false;
                }
            }
        });
        shown.show();
    }

    /**
     * Closes the open dialog at once.
     */
    public void dismiss() {
        if (isShowing && dialog != null) {
            dialog.dismiss();
        }
        // Cleared even when nothing was open, so the flags always end up closed.
        isShowing = false;
        isCancelled = true;
    }

    /**
     * Closes the open dialog after its closing animation.
     */
    public void dismissDelayed() {
        if (isShowing && dialog != null) {
            dialog.dismissWithAnimation();
        }
        isShowing = false;
        isCancelled = true;
    }
}
