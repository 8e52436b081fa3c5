/*
 * A LinearLayout that inflates the side-bar layout into itself, binds its image and container
 * views, and keeps the container hidden until a 200 ms delay ends. setMode switches the icon and
 * background between left-side and right-side drawables.
 */
package com.dalvavan.customerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lannonor.listener.TimerCallback;
import com.lannonor.utils.TimerUtils;
import com.dalvavan.R;

public class FloatSideBar extends LinearLayout {

    /**
     * Package-private so the generated binder can assign these fields; they stay null until bind
     * runs.
     */
    ImageView mSideImg;
    LinearLayout mSideContainer;

    private Context context;
    //0 左侧；1 右侧
    private int mode = 0;

    public FloatSideBar(Context context) {
        this(context, null);
    }

    public FloatSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_side_bar, this);
        this.context = context;
        // Binding must come after inflate, since the ids only exist in this view tree once the
        // layout is added.
        ButterKnife.bind(this);
        // The container starts invisible, and the delayed callback below makes it visible after
        // 200 ms.
        mSideContainer.setVisibility(View.INVISIBLE);
        TimerUtils.delay(200L, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                mSideContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Only 0 selects the left drawables; any other value, not just 1, selects the right ones.
        if (mode == 0) {
            mSideImg.setImageResource(R.drawable.ico_video_small_back_2);
            mSideContainer.setBackgroundResource(R.drawable.shape_video_side_left);
        } else {
            mSideImg.setImageResource(R.drawable.ico_video_small_back_1);
            mSideContainer.setBackgroundResource(R.drawable.shape_video_side_right);
        }
    }
}
