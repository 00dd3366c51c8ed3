/*
 * Zooms the whole view rather than its drawable. Every touch goes to a ScaleGestureDetector, and
 * its listener multiplies the stored scale by each gesture's factor. The result is clamped to 1
 * through 5 and applied to both axes through setScaleX and setScaleY.
 */
package com.melrefen.app.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can zoom with two fingers, between its own size and five times it.
 */
public class PhotoView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    /**
     * Running zoom factor, kept between 1 and 5 across gestures so each pinch continues from where
     * the last one ended.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 4 a factor of 1.5 gives 6, clamped to 5; at scale 1 a factor
                // of 0.8 gives 0.8, clamped back to 1.
                scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true for every event, including the first down, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
