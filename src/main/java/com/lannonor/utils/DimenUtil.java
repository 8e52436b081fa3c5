/*
 * Reads sizes from the Context's resources and display metrics, all in pixels.
 */
package com.lannonor.utils;

import android.content.Context;

public class DimenUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing status_bar_height resource gives id 0, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float dp2px(float dp, Context context) {
        // No rounding: 16 dp at density 2.0 gives 32.0f.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
