/*
 * Swaps LinearLayoutManager's smooth scroller for one whose per-pixel time comes from the static
 * speed field instead of the screen density.
 */
package com.melrefen.app.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition moves at the speed set in {@link #speed}.
 */
public class LinearSmoothScroll extends LinearLayoutManager {
    /**
     * Milliseconds per pixel of a smooth scroll; shared by every instance. A tiny value makes the
     * scroll all but instant.
     */
    public static float speed = 25f / DisplayMetrics.DENSITY_DEFAULT;

    public LinearSmoothScroll(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // With the 160 dpi default density, speed starts at 25/160, about 0.156 ms per pixel, so
        // 1000 px take about 156 ms on any screen.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speed;
            }
        };
        // A new scroller is made per call, so a change to speed applies to the next scroll.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
