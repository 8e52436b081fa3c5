/*
 * Runs a one-to-one video call screen that also shows a document, and lets the user shrink the
 * remote video into a floating window over it. initViews creates the RTC engine and asks for
 * camera, audio and storage permissions. Only after they are granted does it configure video,
 * attach the local preview, join the channel named by the subject id and load the document; a
 * denial closes the screen. Engine callbacks post their work to the UI thread, where the first
 * remote user gets a video surface and starts the call timer. The remote surface moves between the
 * full-screen container and a floating view, which a horizontal swipe collapses into a side bar;
 * the last drag position is kept in shared fields so each new float reappears there.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lannonor.common.Const;
import com.lannonor.listener.TimerCallback;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.DimenUtil;
import com.lannonor.utils.NetWorkConfigUtil;
import com.lannonor.utils.RxBus;
import com.lannonor.utils.TimerUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.app.Application;
import com.dalvavan.customerView.CornerFrameLayout;
import com.dalvavan.customerView.FloatSideBar;
import com.dalvavan.customerView.PdfPreview;
import com.dalvavan.event.ResetFloatPositionEvent;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.ui.activity.agora.view.VideoFloatView;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.rtm.AgoraUtils;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Holds the call state that engine callbacks, float-window callbacks, bus subscriptions and
 * lifecycle methods all read and write.
 */
public class VideoChatActivity extends BaseActivity {

    RelativeLayout mVideoOuter;
    RelativeLayout mRealContent;
    private CornerFrameLayout mLocalContainer;
    Toolbar mToolbar;
    ImageButton mBack;
    PdfPreview mPdfContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private RtcEngine mRtcEngine;

    private RelativeLayout mRemoteContainer;

    private VideoCanvas mLocalVideo;

    private VideoCanvas mRemoteVideo;
    private LinearLayout mSmallButton;
    private VideoFloatView mVideoFloatView;

    /**
     * Id of the remote user from the latest onUserJoined callback.
     */
    private int uid;

    private String subjectId;
    private String docId;
    private String docName;
    private boolean isPaused = false;
    /**
     * Set from each SignStatusEvent on the bus; endChat uses it to choose the follow-up page.
     */
    private boolean hasSigned = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_chat;
    }

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    /**
     * Each callback body is posted with runOnUiThread because it touches views and activity
     * fields.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("AGORA_RTM", "onJoinChannelSuccess");
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("AGORA_RTM", "onUserJoined");
                    // setupRemoteVideo returns early once a canvas exists, so later joins add no
                    // surface. The timer still restarts from zero on every join, and the shrink
                    // button becomes visible.
                    VideoChatActivity.this.uid = uid;
                    setupRemoteVideo(uid);
                    startTimer();
                    mSmallButton.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid);
                }
            });
        }
    };

    /**
     * While true, the timer writes the elapsed time into the title; in small mode the title shows
     * the document name instead.
     */
    private boolean isFullScreen = true;
    TextView mMidText;
    /**
     * Elapsed call seconds. It is reset on every remote join and formatted by
     * TimerUtils.getTimeBySecond.
     */
    private int mCurrentSecond;
    private Subscription mTimerSubscription;
    private Subscription mSignStatusSubscription;
    private Subscription mResetFloatSubscription;
    private RxPermissions rxPermissions;

    private String fileName = "";

    @Override
    public void initViews() {
        mBack.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(Color.parseColor("#c0bfbc"));
        mMidText.setTextColor(Color.parseColor("#FFFFFF"));
        mMidText.setTextSize(18);
        mMidText.setTypeface(Typeface.DEFAULT_BOLD);
        // mCurrentSecond is still 0 here, so the title starts at the zero time.
        mMidText.setText(TimerUtils.getTimeBySecond(mCurrentSecond));

        mLocalContainer = findViewById(R.id.local_video_view_container);
        mRemoteContainer = findViewById(R.id.remote_video_view_container);
        mSmallButton = findViewById(R.id.ll_small);
        // Stays hidden until onUserJoined shows it, and by then setupRemoteVideo has made a remote
        // canvas that can move into the float.
        mSmallButton.setVisibility(View.GONE);
        // The engine has to exist before the permission result arrives, because that handler uses
        // mRtcEngine.
        initializeEngine();


        subjectId = AppUtils.getSubjectId(this);
        docId = AppUtils.getDocId(this);
        docName = AppUtils.getDocName(this);
        rxPermissions = new RxPermissions(this);
        // granted is the combined result, so all four permissions must be granted. Only then is
        // video set up and the channel joined; otherwise the activity finishes.
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Log.i("AGORA_RTM", "permission grant");
                        // Video is enabled and the encoder configured before the local canvas is
                        // attached and the channel is joined.
                        setupVideoConfig();
                        setupLocalVideo();
                        AgoraUtils.joinChannel(mRtcEngine, subjectId);
                        mPdfContainer.getFile();
                    } else {
                        finish();
                    }
                });

        mSmallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 no runtime overlay grant is needed, so the float opens at once.
                // From 23 on, without the grant, the system overlay settings page for this package
                // opens, and the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //6.0才用动态权限
                    if (!Settings.canDrawOverlays(VideoChatActivity.this)) {
                        Log.i("PM_ALERT", "没授权");
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {
                        goToSmallScreen();
                    }
                } else {
                    goToSmallScreen();
                }

            }
        });


        mPdfContainer.setSubjectStatus(AppUtils.getSubjectStatus(this), true);
        // While the document's web page shows, the toolbar shrinks to only the status-bar padding;
        // otherwise it is the status bar plus 44dp. Example: a 72px status bar at 3x density gives
        // a height of 72, or 72 + 132 = 204.
        mPdfContainer.setOnWebViewShowListener(new PdfPreview.OnWebViewShowListener() {
            @Override
            public void onWebViewShow(boolean isShow) {
                if (isShow) {
                    if (mToolbar != null) {
                        int statusBarHeight = DimenUtil.getStatusBarHeight(Application.getInstances());
                        mToolbar.setPadding(0, statusBarHeight, 0, 0);
                        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        mToolbar.setLayoutParams(layoutParams);
                    }
                } else {
                    if (mToolbar != null) {
                        int statusBarHeight = DimenUtil.getStatusBarHeight(Application.getInstances());
                        mToolbar.setPadding(0, statusBarHeight, 0, 0);
                        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
                        layoutParams.height = statusBarHeight + (int) (DimenUtil.dp2px(44, Application.getInstances()));
                        mToolbar.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // If the document is already visible at start, the title shows its name instead of the
        // timer.
        if (mPdfContainer.getVisibility() == View.VISIBLE) {
            mMidText.setText(docName);
        }

        // Both bus subscriptions are kept in fields so onDestroy can cancel them.
        mSignStatusSubscription = RxBus.getInstance().toObservable(SignStatusEvent.class).subscribe(new Action1<SignStatusEvent>() {
            @Override
            public void call(SignStatusEvent signStatusEvent) {
                hasSigned = signStatusEvent.isHasSigned();
            }
        });

        // Each reset event centers whichever float is showing.
        mResetFloatSubscription = RxBus.getInstance().toObservable(ResetFloatPositionEvent.class).subscribe(new Action1<ResetFloatPositionEvent>() {
            @Override
            public void call(ResetFloatPositionEvent resetFloatPositionEvent) {
                setMiddleY();
            }
        });
    }

    /**
     * Reverses goToSmallScreen. It closes the video float, puts the remote surface back in the
     * full-screen container, hides the document, and restores the grey toolbar with the timer
     * title and status bar plus 44dp height.
     */
    private void goToFullScreen() {
        isFullScreen = true;
        EasyFloat.dismiss("window");
        // The surface must leave the float view first, because an Android View can have only one
        // parent and addView throws otherwise.
        removeFromParent(mRemoteVideo);
        resumeRemoteView(mRemoteVideo);


        mPdfContainer.setVisibility(View.GONE);
        mVideoOuter.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(Color.parseColor("#c0bfbc"));
        mMidText.setTextColor(Color.parseColor("#FFFFFF"));
        mMidText.setText(TimerUtils.getTimeBySecond(mCurrentSecond));

        if (mToolbar != null) {
            int statusBarHeight = DimenUtil.getStatusBarHeight(Application.getInstances());
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
            layoutParams.height = (int) (DimenUtil.dp2px(44, Application.getInstances())) + statusBarHeight;
            mToolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * x1 and x2 are the touch-down x and the current x inside the float, used to detect horizontal
     * swipes.
     */
    private float x1 = 0;
    private float x2 = 0;
    /**
     * Last on-screen position of a float, starting at (0, 500). An x of 0 means the left edge; a
     * positive x means it was dragged away from it.
     */
    private int endPositionX = 0;
    private int endPositionY = 500;
    /**
     * Becomes false after a swipe away from the edge, which blocks collapse detection until
     * dragEnd resets it.
     */
    private boolean isDragEnd = true;

    /**
     * Shows a collapsed tab on the side the window was on: endPositionX 0 means left, anything
     * else means right. Tapping the tab removes it and reopens the video float. The y offset
     * subtracts the status bar from the screen coordinate; for example, endPositionY 500 with a
     * 72px bar gives an offset of 428.
     */
    private void showSideBar() {
        int offsetY = endPositionY - DimenUtil.getStatusBarHeight(Application.getInstances());

        FloatSideBar floatSideBar = new FloatSideBar(VideoChatActivity.this);

        floatSideBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSideBar();
                showWindow();
            }
        });

        floatSideBar.setMode(endPositionX == 0 ? 0 : 1);
        EasyFloat.with(this)
                .setLayout(floatSideBar).setTag("sideBar")
                //浮窗显示前台
                .setShowPattern(ShowPattern.FOREGROUND)
                //浮窗默认的吸附模式
                .setSidePattern(endPositionX == 0 ? SidePattern.LEFT : SidePattern.RIGHT)
                .setGravity(endPositionX == 0 ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT | Gravity.TOP, 0, offsetY)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isSuccess, String msg, View view) {

                    }

                    @Override
                    public void show(View view) {
                        Log.i("EasyFloat", "show");

                    }

                    @Override
                    public void hide(View view) {

                        Log.i("EasyFloat", "hide");

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {
                        Log.i("EasyFloat", "drag");

                    }

                    @Override
                    public void dragEnd(View view) {
                        // Reads the position after a 100 ms delay and stores only y, so
                        // endPositionX and the chosen side stay the same.
                        TimerUtils.delay(100, new TimerCallback() {
                            @Override
                            public void onTimerEnd() {
                                int[] point = new int[2];
                                view.getLocationOnScreen(point);
                                endPositionY = point[1];
                            }
                        });
                    }
                })
                .show();
    }

    private void hideSideBar() {
        EasyFloat.dismiss("sideBar");
    }

    /**
     * Opens the video float, swaps the full-screen video area for the document, and sets a white
     * toolbar titled with the document name. The toolbar height follows the same web-view rule as
     * the listener in initViews.
     */
    private void goToSmallScreen() {
        isFullScreen = false;
        showWindow();

        mPdfContainer.setVisibility(View.VISIBLE);
        mVideoOuter.setVisibility(View.GONE);

        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mMidText.setTextColor(Color.parseColor("#000000"));
        mMidText.setText(docName);
        if (mPdfContainer.isWebViewShow()) {
            int statusBarHeight = DimenUtil.getStatusBarHeight(Application.getInstances());
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mToolbar.setLayoutParams(layoutParams);
        } else {
            int statusBarHeight = DimenUtil.getStatusBarHeight(Application.getInstances());
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
            layoutParams.height = statusBarHeight + (int) (DimenUtil.dp2px(44, Application.getInstances()));
            mToolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a new float at the last saved position, clamping a negative x to 0, then moves the
     * remote surface into it.
     */
    private void showWindow() {
        int endX = endPositionX < 0 ? 0 : endPositionX;
        int offsetY = endPositionY - DimenUtil.getStatusBarHeight(Application.getInstances());


        mVideoFloatView = new VideoFloatView(VideoChatActivity.this);
        EasyFloat.with(this)
                .setLayout(mVideoFloatView)
                //浮窗显示前台
                .setShowPattern(ShowPattern.FOREGROUND).setTag("window")
                //浮窗默认的吸附模式
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setGravity(Gravity.LEFT | Gravity.TOP, endX, offsetY)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isSuccess, String msg, View view) {
                    }

                    @Override
                    public void show(View view) {

                    }

                    @Override
                    public void hide(View view) {

                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                        // A swipe of more than 50px toward the edge the float sits on collapses it
                        // into the side bar. At the left edge (endPositionX 0), touching down at
                        // x1 = 120 and moving to x2 = 60 gives 60 > 50, so it collapses. A swipe
                        // of more than 50px the other way sets isDragEnd false, and no collapse
                        // fires until dragEnd. A negative endPositionX matches neither branch.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            x1 = motionEvent.getX();
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && isDragEnd) {
                            x2 = motionEvent.getX();


                            Log.i("EasyFloat", "before dismissWindow" + " endPositionX:" + endPositionX + " x1-x2:" + (x1 - x2));
                            if (endPositionX == 0) {
                                if (x1 - x2 > 50) {
                                    Log.i("EasyFloat", "left dismissWindow" + " endPositionX:" + endPositionX + " x1-x2:" + (x1 - x2));
                                    dismissWindow();
                                    showSideBar();
                                } else if (x2 - x1 > 50) {
                                    isDragEnd = false;
                                }
                            } else if (endPositionX > 0) {
                                if (x2 - x1 > 50) {
                                    Log.i("EasyFloat", "right dismissWindow" + " endPositionX:" + endPositionX + " x1-x2:" + (x1 - x2));
                                    dismissWindow();
                                    showSideBar();
                                } else if (x1 - x2 > 50) {
                                    isDragEnd = false;
                                }
                            }
                        }

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {
                        Log.i("EasyFloat", "drag");
                    }

                    @Override
                    public void dragEnd(View view) {
                        // After 100 ms this lifts the drag guard and saves the float's screen
                        // position, so the next float or side bar opens at the same spot and on
                        // the same side.
                        TimerUtils.delay(100, new TimerCallback() {
                            @Override
                            public void onTimerEnd() {
                                isDragEnd = true;

                                int[] point = new int[2];
                                view.getLocationOnScreen(point);
                                Log.i("EasyFloat", "dragEnd" + " x:" + point[0] + " y:" + point[1]);
                                endPositionX = point[0];
                                endPositionY = point[1];
                            }
                        });
                    }
                })
                .show();
        // The listener is attached to the newly created float view each time, and switches back to
        // full screen on the UI thread.
        mVideoFloatView.setOnFullScreenListener(new VideoFloatView.OnFullScreenListener() {
            @Override
            public void onFullScreen() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goToFullScreen();
                    }
                });
            }
        });

        // Detaches the surface from the full-screen container first, because a view can have only
        // one parent.
        removeFromParent(mRemoteVideo);
        mVideoFloatView.setupSmallRemoteVideo(mRemoteVideo);
    }

    private void dismissWindow() {
        Log.i("EasyFloat", "dismissWindow");
        EasyFloat.dismiss("window");
    }

    /**
     * Creates the engine with the app id read from cached config and the handler above. Any
     * failure is rethrown unchecked with the stack trace in its message.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), AppUtils.getCacheApolloConfig(this, Const.AGORA_APP_ID), mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Encodes 640x360 at 15 fps with standard bitrate and a fixed portrait orientation.
     */
    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * The local preview uses uid 0, which the engine treats as the local user. Its media-overlay Z
     * order draws it above the remote surface.
     */
    private void setupLocalVideo() {
        SurfaceView surface = new SurfaceView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        mLocalContainer.addView(surface);
        mLocalVideo = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(mLocalVideo);
    }

    private void joinChannel(String token, String channelId, String uid) {
        mRtcEngine.joinChannelWithUserAccount(token, channelId, uid);
    }

    /**
     * Only the first remote user gets a canvas; while one exists, later calls return early.
     * RENDER_MODE_HIDDEN fills the surface and crops the overflow.
     */
    private void setupRemoteVideo(int uid) {
        if (mRemoteVideo != null) {
            return;
        }

        SurfaceView surface = new SurfaceView(getBaseContext());
        mRemoteContainer.addView(surface);
        surface.setZOrderMediaOverlay(false);
        mRemoteVideo = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
    }

    /**
     * Any user leaving ends the call. The canvas is freed only if its uid matches, but the toast,
     * the removal of both floats and the finish happen either way, and finish runs after a 1000 ms
     * delay.
     */
    private void onRemoteUserLeft(int uid) {
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            mRemoteVideo = null;
        }
        ToastUtils.showShortSafe(R.string.video_chat_has_end);
        EasyFloat.dismiss("window");
        EasyFloat.dismiss("sideBar");
        TimerUtils.delay(1000, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                finish();
            }
        });
    }

    /**
     * Returns the former parent, or null when the canvas is null or already detached, so a second
     * call does nothing.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    public void onCallClicked(View view) {
        endChat();
    }

    /**
     * Releases both surfaces and leaves the channel. It then opens a web page chosen by hasSigned:
     * the code 3013 URL with the doc id appended when signed, otherwise the code 3014 URL. Finally
     * it closes this screen.
     */
    public void endChat() {
        removeFromParent(mLocalVideo);
        mLocalVideo = null;
        removeFromParent(mRemoteVideo);
        mRemoteVideo = null;

        leaveChannel();
        if (hasSigned) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", NetWorkConfigUtil.getH5UrlByCode(3013) + docId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", NetWorkConfigUtil.getH5UrlByCode(3014));
            startActivity(intent);
        }

        finish();
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    /**
     * Destroys the engine singleton, stops the timer, closes both floats by tag and cancels the
     * two bus subscriptions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPdfContainer.onDestroy();
        RtcEngine.destroy();
        stopTimer();
        EasyFloat.dismiss("window");
        EasyFloat.dismiss("sideBar");
        RxBus.cancelSubscription(mSignStatusSubscription);
        RxBus.cancelSubscription(mResetFloatSubscription);
    }

    /**
     * The canvas view must have no parent when this is called, so callers detach it first.
     */
    private void resumeRemoteView(VideoCanvas newVideo) {
        mRemoteContainer.addView(newVideo.view);
    }

    /**
     * Cancels any previous interval before starting, so repeated joins do not stack timers. Each
     * 1000 ms tick adds one second.
     */
    private void startTimer() {
        mCurrentSecond = 0;
        RxBus.cancelSubscription(mTimerSubscription);
        mTimerSubscription = TimerUtils.interval(1000, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                mCurrentSecond++;
                if (isFullScreen) {
                    mMidText.setText(TimerUtils.getTimeBySecond(mCurrentSecond));
                }
            }
        });
    }

    private void stopTimer() {
        RxBus.cancelSubscription(mTimerSubscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        mPdfContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        mPdfContainer.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPdfContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In small mode the back press goes to the document view. In full screen nothing is done
        // and super is not called.
        if (mPdfContainer != null && !isFullScreen) {
            mPdfContainer.onBackPressed();
        }
    }

    /**
     * Prefers the video float and falls back to the side bar, then centers it vertically while
     * clamping x to 0 or more. Example: a 2000px screen and a 300px float give middleY 1000 - 150
     * = 850, and with a 72px bar the offset is 778. endPositionY is updated so later floats open
     * at the same height.
     */
    private void setMiddleY() {
        Log.i("AAAAAA", "setMiddleY");
        String tag = "window";
        View view = EasyFloat.getFloatView(tag);
        if (view == null) {
            tag = "sideBar";
            view = EasyFloat.getFloatView(tag);
        }

        if (view != null) {
            int screenHeight = DimenUtil.getScreenHeight(this);
            int floatHeight = view.getMeasuredHeight();
            int middleY = screenHeight / 2 - floatHeight / 2;
            Log.i("AAAAAA", "setMiddleY send:" + middleY);

            int[] point = new int[2];
            view.getLocationOnScreen(point);
            endPositionY = middleY;
            int endX = point[0] < 0 ? 0 : point[0];
            int offsetY = middleY - DimenUtil.getStatusBarHeight(Application.getInstances());
            EasyFloat.updateFloat(tag, endX, offsetY);
        }

    }
}
