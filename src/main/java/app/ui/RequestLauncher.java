/*
 * start checks the permission first and only otherwise adds a hidden instance of this fragment;
 * commitNow attaches it at once, its onCreate asks the system, and the answer comes back to
 * onRequestPermissionsResult, which reports to the listener and removes the fragment.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks at start-up for the permission to post notifications (Android 13 and later), so pushed
 * messages can be shown. A window-less fragment makes the request and hears the answer.
 */
public class RequestLauncher extends Fragment {
    private static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;

    public interface ResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Set only by start; a fragment the system recreates has no listener, so its answer reaches
     * nobody.
     */
    private ResultListener listener;

    /**
     * Calls onSuccess at once when the permission is held or not needed; otherwise asks the user
     * and calls onSuccess or onFailure with the answer.
     */
    public static void start(FragmentActivity activity, ResultListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            listener.onSuccess();
            return;
        }
        RequestLauncher launcher = new RequestLauncher();
        launcher.listener = listener;
        // commitNow runs the transaction synchronously and throws if the activity has already
        // saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(launcher, "RequestLauncher").commitNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment skips the request, so a rotation does not ask twice.
        if (savedInstanceState == null) {
            requestPermissions(new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (listener != null) {
            // An empty result, which an interrupted request gives, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
