/*
 * Removes a view from whatever ViewGroup holds it, so the same view object can be added to a new
 * container, which Android refuses while the view still has a parent.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VideoViewAdapterUtil {

    /**
     * Detaches view from its parent, if any, so it can be added to another container.
     */
    public static void stripView(View view) {
        ViewParent parent = view.getParent();
        // A parent that is not a ViewGroup, or no parent at all, leaves the view untouched.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
