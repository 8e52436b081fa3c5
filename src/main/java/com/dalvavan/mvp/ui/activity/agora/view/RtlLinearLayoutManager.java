/*
 * Makes a RecyclerView linear layout run right to left whatever the locale. A horizontal list then
 * starts item 0 at the right edge. The constructors only pass through.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RtlLinearLayoutManager extends LinearLayoutManager {
    public RtlLinearLayoutManager(Context context) {
        super(context);
    }

    public RtlLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RtlLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true skips the usual check of the view's layout direction; a horizontal list with
     * reverseLayout true would then run left to right again.
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
