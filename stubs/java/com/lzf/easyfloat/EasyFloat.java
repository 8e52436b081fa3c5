// Stand-in for EasyFloat (library not available here): a float is the given view, wrapped in a frame
// added over the activity's content (android.R.id.content) at a gravity and offset, kept by tag.
// Touches reach touchEvent; moving past the touch slop drags it (drag, then dragEnd on release, after
// snapping to the side pattern's edge). Main thread only.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {

    private static final Map<String, FloatFrame> FLOATS = new HashMap<>();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the float with this tag, if any, and calls its dismiss callback. */
    public static void dismiss(String tag) {
        FloatFrame f = FLOATS.remove(tag);
        if (f != null) {
            ViewGroup parent = (ViewGroup) f.getParent();
            if (parent != null) {
                parent.removeView(f);
            }
            if (f.callbacks != null) {
                f.callbacks.dismiss();
            }
        }
    }

    /** The view given to setLayout, or null when no float has this tag. */
    public static View getFloatView(String tag) {
        FloatFrame f = FLOATS.get(tag);
        return f == null ? null : f.content;
    }

    /** Moves the float so its top-left is at (x, y) inside the activity's content. */
    public static void updateFloat(String tag, int x, int y) {
        FloatFrame f = FLOATS.get(tag);
        if (f != null) {
            f.moveTo(x, y);
        }
    }

    public static class Builder {
        private final Activity activity;
        private View layout;
        private String tag;
        private SidePattern sidePattern;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(View layout) {
            this.layout = layout;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The pattern is ignored: every float sits inside this activity's content and goes away
         * with it. The library uses the pattern to decide where the float is shown, for example
         * across the app's activities while the app is in the foreground.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /** offsetX is taken from the edge the gravity names (left or right), offsetY from the top. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Adds the float; a float already shown under the same tag is dismissed first. */
        public void show() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || layout == null || activity.isFinishing()) {
                if (callbacks != null) {
                    callbacks.createdResult(false, content == null ? "No content view" : "No layout", null);
                }
                return;
            }
            dismiss(tag);
            FloatFrame f = new FloatFrame(activity, layout, sidePattern, callbacks);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            // Only the gravity's own side gets the margin, so the width is not squeezed.
            if ((Gravity.getAbsoluteGravity(gravity, content.getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                lp.rightMargin = offsetX;
            } else {
                lp.leftMargin = offsetX;
            }
            lp.topMargin = offsetY;
            content.addView(f, lp);
            FLOATS.put(tag, f);
            if (callbacks != null) {
                callbacks.createdResult(true, null, layout);
                callbacks.show(layout);
            }
        }
    }

    private static final class FloatFrame extends FrameLayout {
        final View content;
        final SidePattern sidePattern;
        final OnFloatCallbacks callbacks;
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startLeft;
        private int startTop;
        private boolean dragging;

        FloatFrame(Activity activity, View content, SidePattern sidePattern, OnFloatCallbacks callbacks) {
            super(activity);
            this.content = content;
            this.sidePattern = sidePattern;
            this.callbacks = callbacks;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            ViewGroup old = (ViewGroup) content.getParent();
            if (old != null) {
                old.removeView(content);
            }
            addView(content);
        }

        /** Sees every touch before the children; once dragging, children get a cancel. */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (callbacks != null) {
                callbacks.touchEvent(content, ev);
            }
            if (getParent() == null) {
                return true;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startLeft = getLeft();
                    startTop = getTop();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    moveTo(startLeft + (int) dx, startTop + (int) dy);
                    if (callbacks != null) {
                        callbacks.drag(content, ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        snap();
                        super.dispatchTouchEvent(ev);
                        if (callbacks != null) {
                            callbacks.dragEnd(content);
                        }
                        return true;
                    }
                    break;
            }
            super.dispatchTouchEvent(ev);
            return true;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return dragging;
        }

        /** Top-left at (x, y) in the parent, kept inside it. */
        void moveTo(int x, int y) {
            View parent = (View) getParent();
            if (parent == null) {
                return;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            lp.topMargin = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
            lp.rightMargin = 0;
            setLayoutParams(lp);
        }

        private void snap() {
            if (sidePattern == null) {
                return;
            }
            int right = ((View) getParent()).getWidth() - getWidth();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            boolean toLeft = sidePattern == SidePattern.LEFT
                    || (sidePattern == SidePattern.RESULT_HORIZONTAL && lp.leftMargin * 2 < right);
            moveTo(toLeft ? 0 : right, lp.topMargin);
        }
    }
}
