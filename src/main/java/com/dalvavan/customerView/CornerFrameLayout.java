/*
 * Clips everything the children draw to a rounded rectangle of the layout's own size, with the
 * corner radii set through setRadius.
 */
package com.dalvavan.customerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are clipped to rounded corners.
 */
public class CornerFrameLayout extends FrameLayout {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * An x and a y radius per corner, in the order Path.addRoundRect expects; all zero, so square
     * corners, until setRadius runs. For example setRadius(8, 8, 0, 0) gives {8,8,8,8,0,0,0,0}.
     */
    private final float[] mRadii = new float[8];

    public CornerFrameLayout(Context context) {
        super(context);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Radii in pixels, clockwise from the top left corner.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rebuilt on every draw, so the clip follows size changes.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        // Restoring to this count keeps the clip from reaching what draws after the children.
        int saved = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
