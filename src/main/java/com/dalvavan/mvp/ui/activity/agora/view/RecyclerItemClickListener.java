/*
 * Feeds every touch on a RecyclerView to a GestureDetector and, on each ACTION_DOWN, notes which
 * item lies under the finger; the detector's tap, double tap and long press callbacks then report
 * that item to the listener.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps on a RecyclerView's items into click, double click and long click with the item's
 * adapter position. A single click is reported only once it cannot become a double click.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDoubleClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;
    /**
     * Item and adapter position from the latest ACTION_DOWN; null and NO_POSITION when the touch
     * hit no item or the item has no adapter position, and then no callback fires.
     */
    private View mChild;
    private int mPosition = RecyclerView.NO_POSITION;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mChild != null && mPosition != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(mChild, mPosition);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Fires on the second down, which has already updated mChild, so a double tap
                // spread over two items reports the second.
                if (mChild != null && mPosition != RecyclerView.NO_POSITION) {
                    mListener.onItemDoubleClick(mChild, mPosition);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mChild != null && mPosition != RecyclerView.NO_POSITION) {
                    mListener.onItemLongClick(mChild, mPosition);
                }
            }
        });
    }

    /**
     * Watches every event without taking it, so the list still scrolls.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Captured before the detector sees the down, so callbacks it fires from this event read
        // the new item.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mChild = rv.findChildViewUnder(e.getX(), e.getY());
            mPosition = mChild == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(mChild);
        }
        mGestureDetector.onTouchEvent(e);
        // Never intercepting means onTouchEvent below is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
