/*
 * A floating panel that holds a remote video surface in a rounded container. It has a toggle that
 * hides or shows the rl_out area and a full-screen button that notifies a listener. The
 * constructor inflates the layout and then binds, so the fields are ready only after construction.
 * setupSmallRemoteVideo keeps the canvas and attaches its view. removeFromParent later detaches
 * that same view from whatever parent holds it then and returns that parent.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannonor.utils.DimenUtil;
import com.dalvavan.R;
import com.dalvavan.customerView.CornerFrameLayout;

import io.agora.rtc2.video.VideoCanvas;

public class VideoFloatView extends LinearLayout {

    @BindView(R.id.rl_small_remote_container)
    CornerFrameLayout mRemoteContainer;
    @BindView(R.id.rl_out)
    RelativeLayout mOut;
    @BindView(R.id.rl_back_left)
    RelativeLayout mBackLeft;
    @BindView(R.id.rl_back_right)
    RelativeLayout mBackRight;
    @BindView(R.id.iv_full)
    ImageView mFull;

    private boolean isPause = false;
    private boolean isShow = true;
    private VideoCanvas mRemoteVideo;
    private Context context;

    public VideoFloatView(Context context) {
        this(context, null);
    }

    public VideoFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this must come before ButterKnife.bind, because binding searches this
        // view for the ids.
        LayoutInflater.from(context).inflate(R.layout.layout_video_chat_small, this);
        this.context = context;
        ButterKnife.bind(this);
    }

    /**
     * ll_container gets a listener but does nothing here; setting a listener still makes the view
     * clickable.
     */
    @OnClick({R.id.rl_back_left, R.id.iv_full, R.id.ll_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back_left:
                switchShowHide();
                break;
            case R.id.iv_full:
                if (mOnFullScreenListener != null) {
                    mOnFullScreenListener.onFullScreen();
                }
                break;
            case R.id.ll_container:
                break;
            default:
                break;
        }
    }

    /**
     * isShow starts true, so the first tap on rl_back_left hides mOut and the second shows it
     * again.
     */
    private void switchShowHide() {
        if (isShow) {
            mOut.setVisibility(GONE);
        } else {
            mOut.setVisibility(VISIBLE);
        }
        isShow = !isShow;
    }

    private OnFullScreenListener mOnFullScreenListener;

    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        mOnFullScreenListener = onFullScreenListener;
    }

    public interface OnFullScreenListener {
        void onFullScreen();
    }

    /**
     * videoCanvas.view must be a SurfaceView or the cast throws, and it must not already have a
     * parent or addView throws. All four corners get the same radius.
     */
    public void setupSmallRemoteVideo(VideoCanvas videoCanvas) {
        mRemoteVideo = videoCanvas;
        mRemoteContainer.addView(videoCanvas.view);
        ((SurfaceView)videoCanvas.view).setZOrderMediaOverlay(false);
        float radius = DimenUtil.dp2px(8.0f, context);
        mRemoteContainer.setRadius(radius, radius, radius, radius);
    }


    /**
     * Returns the parent the video was removed from, or null when no canvas was set or the view is
     * detached. mRemoteVideo is kept, so a later call removes the view from any newer parent.
     */
    public ViewGroup removeFromParent() {
        if (mRemoteVideo != null) {
            ViewParent view = mRemoteVideo.view.getParent();
            if (view != null) {
                ViewGroup viewGroup = (ViewGroup) view;
                viewGroup.removeView(mRemoteVideo.view);
                return viewGroup;
            }
        }
        return null;
    }
}
