/*
 * Sets horizontal spacing between RecyclerView items: the outer edges get fixed gaps, and each
 * pair of neighbours splits a divider in half, one half on each side.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SmallVideoViewDecoration extends RecyclerView.ItemDecoration {
    private static final int header = 10;
    private static final int footer = 10;
    private static final int divider = 12;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        int left = 0;
        int right = 0;
        // the first one
        if (position == 0) {
            left = header;
            right = divider/2;
        } else {
            // A view being removed reports position -1 and gets the middle case. Top and bottom
            // offsets stay unchanged.
            if (position == (itemCount - 1)) {
                left = divider/2;
                right = footer;
            } else {
                left = divider/2;
                right = divider/2;
        }
        }

        outRect.left = left;
        outRect.right = right;
    }
}
