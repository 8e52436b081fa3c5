/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centered in the
 * RecyclerView instead of flush with an edge. Each smoothScrollToPosition call builds a fresh
 * scroller, gives it the target position and starts it.
 */
package com.dalvavan.customerView.common;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller linearSmoothScroller =
                new CenterSmoothScroller(recyclerView.getContext()){
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel, so one inch (densityDpi pixels) takes 50
                        // ms. This override replaces the 100 ms of CenterSmoothScroller, making
                        // scrolls started here twice as fast.
                        return 50f / displayMetrics.densityDpi;
                    }
                };
        // The target position must be set before startSmoothScroll, because the scroller looks for
        // that position once it is running.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the target view's center aligns with the box's center.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the box center minus the view center, and snapPreference is ignored.
            // Example: box 0..1000 (center 500) and view 1200..1400 (center 1300) give 500 - 1300
            // = -800.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // One inch takes 100 ms on any screen density, since the time per pixel is divided by
            // densityDpi.
            return 100f / displayMetrics.densityDpi;
        }


    }
}
