/*
 * Shows a rate-the-app question and, on confirm, opens the app's market page built from the
 * package name.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Asks the member to rate the app. Asking is recorded in the "melrefen_thirdtime" preferences
 * under "melrefen_alreadyrate", the flag the dashboard reads, so the question comes only once.
 */
public class RateUsDialog {

    public static void showRateDialog(final Context context) {
        // Written before the dialog appears, so dismissing it or tapping the cancel button still
        // counts as asked; apply writes in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences("melrefen_thirdtime", Context.MODE_PRIVATE).edit();
        editor.putBoolean("melrefen_alreadyrate", true);
        editor.apply();
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("اگر از برنامه راضی هستید، لطفا به ما امتیاز دهید");
        dialog.setConfirmText("امتیاز می دهم");
        dialog.setCancelText("بعدا");
        dialog.showCancelButton(true);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The dialog starts closing before the market page is opened, so it goes away even
                // if opening fails.
                sweetAlertDialog.dismissWithAnimation();
                try {
                    // Any failure to start the view, such as no app handling market links, is
                    // swallowed.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception ignored) {
                }
            }
        });
        dialog.show();
    }
}
