package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that forwards animation events to an {@link AnimationCallback}.
 */
public final class AnimationCallbackListener extends AnimatorListenerAdapter {
    public final AnimationCallback callback;

    /**
     * Creates a listener backed by the given animation callback.
     */
    public AnimationCallbackListener(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Only start and end are forwarded. Android also calls onAnimationEnd after a cancel, so onEnd
     * runs for cancelled animations too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.onEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.callback.onStart();
    }
}
