/*
 * Runs a multi-party video call screen on an RTC engine, with a PDF preview panel and a signing
 * flow driven by incoming action messages. initViews creates the engine and wires the click and
 * event handlers, and initUIandEvent relies on the grid and engine it sets up, so it must run
 * afterwards. initUIandEvent starts the local preview and joins the channel once permissions are
 * granted. Engine callbacks are moved to the UI thread, where they keep mUidsList (uid to
 * SurfaceView) in step with either the all-tile grid or the one-large-view-plus-dock layout.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lannonor.common.Const;
import com.lannonor.listener.TimerCallback;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.NetWorkConfigUtil;
import com.lannonor.utils.RxBus;
import com.lannonor.utils.TimerUtils;
import com.dalvavan.R;
import com.dalvavan.app.Application;
import com.dalvavan.customerView.PdfPreview;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.entity.actionEntity.NewRtmActionEntity;
import com.dalvavan.mvp.ui.activity.agora.listener.DuringCallEventHandler;
import com.dalvavan.mvp.ui.activity.agora.model.AppError;
import com.dalvavan.mvp.ui.activity.agora.model.EngineConfig;
import com.dalvavan.mvp.ui.activity.agora.model.MyEngineEventHandler;
import com.dalvavan.mvp.ui.activity.agora.model.UserStatusData;
import com.dalvavan.mvp.ui.activity.agora.view.GridVideoViewContainer;
import com.dalvavan.mvp.ui.activity.agora.view.RecyclerItemClickListener;
import com.dalvavan.mvp.ui.activity.agora.view.RtlLinearLayoutManager;
import com.dalvavan.mvp.ui.activity.agora.view.SmallVideoViewAdapter;
import com.dalvavan.mvp.ui.activity.agora.view.SmallVideoViewDecoration;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.rtm.ChatManager;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.ScreenCaptureParameters;
import io.agora.rtc2.video.VideoCanvas;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;

public class GroupVideoCallActivity extends BaseGroupActivity implements DuringCallEventHandler {
    private final Logger log = LoggerFactory.getLogger(getClass());

    private TextView titleName;

    /**
     * Each surface on screen is a value in this map, so its size is the tile count the layout code
     * checks, as in the two-tile and seven-item rules below.
     */
    private final HashMap<Integer, SurfaceView> mUidsList = new HashMap<>(); // uid = 0 || uid == EngineConfig.mUid

    /**
     * In DEFAULT the grid shows every surface; in SMALL the grid shows one uid large and the dock
     * lists the others.
     */
    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;
    public int mLayoutType = LAYOUT_TYPE_DEFAULT;
    private GridVideoViewContainer mGridVideoViewContainer;
    private RelativeLayout mSmallVideoViewDock;
    private RelativeLayout rlBottomBtnContainer;

    private volatile boolean mVideoMuted = false;
    private volatile boolean mAudioMuted = false;

    private volatile boolean mMixingAudio = false;

    private volatile int mAudioRouting = -1; // Default

    /**
     * Flipped by a tap on a grid tile and read again inside a delayed runnable, so that runnable
     * sees the value current when it runs.
     */
    private volatile boolean mFullScreen = false;

    private boolean mIsLandscape = false;

    private SmallVideoViewAdapter mSmallVideoViewAdapter;

    private final Handler mUIHandler = new Handler();

    private LinearLayout llViewPdf;

    private String docName;
    private String subjectId;
    private String rtcChannelId;
    private boolean isShowPDFContainer = false;
    /**
     * Seconds since the timer last restarted; it is shown in the title whenever the PDF panel is
     * closed.
     */
    private int mCurrentSecond = 0;

    /**
     * Set by the view binder from R.id.pdf_preview, so it is null until binding has run.
     */
    PdfPreview mPdfContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeActivityContentShownUnderStatusBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.ard_agora_actionbar_with_title);
            titleName = findViewById(R.id.ovc_page_title);
        }
    }

    /**
     * Lets the content extend under the status bar while keeping stable insets, and tints the bar
     * with the primary colour.
     */
    private void makeActivityContentShownUnderStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void showOrHideStatusBar(boolean fullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int uiOption = decorView.getSystemUiVisibility();
            // When showing, the flag is flipped with XOR rather than masked out, so it ends up
            // cleared only if it was set before.
            decorView.setSystemUiVisibility(fullScreen ? (uiOption | View.SYSTEM_UI_FLAG_FULLSCREEN) : (uiOption ^ View.SYSTEM_UI_FLAG_FULLSCREEN));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_call;
    }

    @Override
    public void initInjector() {

        mActivityComponent.inject(this);
    }

    @Override
    public void initViews() {

        Log.d("AGORA_RTM", "initViews...executed");
        // Runs first in view setup; it throws when no app id is cached, so nothing below runs
        // without an engine.
        createRtcEngine();
        rlBottomBtnContainer = findViewById(R.id.rlBottomBtnContainer);
        llViewPdf = findViewById(R.id.llViewPdf);
        mGridVideoViewContainer = findViewById(R.id.grid_video_view_container);
        if (getSupportActionBar() != null) {
            titleName = findViewById(R.id.ovc_page_title);
        }

        docName = AppUtils.getDocName(this);
        subjectId = AppUtils.getSubjectId(this);
        rtcChannelId = AppUtils.getRtcChannelId(this);
        // Keeps hasSigned current from bus events, and a signed event also ends any screen
        // capture; onDestroy cancels this subscription.
        mSignStatusSubscription = RxBus.getInstance().toObservable(SignStatusEvent.class).subscribe(event -> {
            hasSigned = event.isHasSigned();
            if (hasSigned) {
                //结束屏幕共享
                stopScreenCapture();
            }
        });
        // Each tap swaps between the PDF panel and every video view, and the title switches
        // between the document name and the elapsed call time.
        llViewPdf.setOnClickListener(view -> {
            isShowPDFContainer = !isShowPDFContainer;
            mPdfContainer.setVisibility(isShowPDFContainer ? View.VISIBLE : View.GONE);
            mGridVideoViewContainer.setVisibility(isShowPDFContainer ? View.GONE : View.VISIBLE);
            if (null != mSmallVideoViewDock) {
                mSmallVideoViewDock.setVisibility(isShowPDFContainer ? View.GONE : View.VISIBLE);
            }
            rlBottomBtnContainer.setVisibility(isShowPDFContainer ? View.GONE : View.VISIBLE);
            if (null != titleName) {
                titleName.setText(isShowPDFContainer ? docName : TimerUtils.getTimeBySecond(mCurrentSecond));
            }
        });
        mPdfContainer.setSubjectStatus(AppUtils.getSubjectStatus(this), true);
        // While the preview's web view is shown the action bar is hidden, and it comes back when
        // the web view hides.
        mPdfContainer.setOnWebViewShowListener(new PdfPreview.OnWebViewShowListener() {
            @Override
            public void onWebViewShow(boolean isShow) {
                showOrHideCtrlViews(isShow);
            }
        });
        // Restores the video views directly without touching isShowPDFContainer, and the title is
        // left as it is.
        mPdfContainer.setOnBackToVideoPageListener(new PdfPreview.OnBackToVideoPageListener() {
            @Override
            public void onBackToVideoPage() {
                mPdfContainer.setVisibility(View.GONE);
                mGridVideoViewContainer.setVisibility(View.VISIBLE);
                if (null != mSmallVideoViewDock) {
                    mSmallVideoViewDock.setVisibility(View.VISIBLE);
                }
                rlBottomBtnContainer.setVisibility(View.VISIBLE);
            }
        });
        llVoice.setOnClickListener(view -> {
            // Flips the local mute state, asks the engine to stop or resume sending local audio,
            // and swaps the icon to match.
            mAudioMuted = !mAudioMuted;
            rtcEngine().muteLocalAudioStream(mAudioMuted);
            ivVoice.setImageResource(mAudioMuted ? R.drawable.close_voice : R.drawable.open_voice);
        });
    }

    @Override
    protected void initUIandEvent() {
        Log.d("AGORA_RTM", "initUIandEvent...executed");
        addEventHandler(this);
        mGridVideoViewContainer.setItemEventHandler(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onBigVideoViewClicked(view, position);
            }

            @Override
            public void onItemDoubleClick(View view, int position) {
                onBigVideoViewDoubleClicked(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        SurfaceView surface = new SurfaceView(getApplicationContext());
        preview(true, surface, 0);
        // The local surface stays below the media overlay layer, so remote surfaces, which are
        // placed on top, can draw over it.
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        mUidsList.put(0, surface); // get first surface view

        mGridVideoViewContainer.initViewContainer(this, 0, mUidsList, mIsLandscape); // first is now full view
        RxPermissions permissions = new RxPermissions(this);
        // RxPermissions emits a single combined result, so granted is true only if every listed
        // permission was granted.
        permissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                Log.i("AGORA_RTM", "permission grant");
                getTokenAndJoinChannel(mRtcEngine, subjectId, rtcChannelId);
                mPdfContainer.getFile();
            } else {
                // Oops permission denied
                finish();
            }
        });
    }

    @Override
    protected void deInitUIandEvent() {
        doLeaveChannel();
        removeEventHandler(this);

        mUidsList.clear();
    }

    private void doLeaveChannel() {
        leaveChannel();
        preview(false, null, 0);
    }

    @Override
    public void onUserJoined(int uid) {
        // Masks the 32-bit uid to its unsigned value for logging; for example, -1 logs as
        // 4294967295.
        long unsignedUid = uid & 0x00000000ffffffffL;
        Log.d("AGORA_RTM", "onUserJoined " + unsignedUid);
        Log.d("AGORA_RTM", "onUserJoined " + unsignedUid);
        // Every join restarts the call timer at zero before the remote tile is added.
        startTimer();
        doRenderRemoteUi(uid);
    }

    private void createRtcEngine() {
        // The app id comes from cached config. An empty or null id, or any failure inside
        // RtcEngine.create (which is logged first), stops setup with a RuntimeException.
        String appId = AppUtils.getCacheApolloConfig(this, Const.AGORA_APP_ID);

        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
        }
        mEventHandler = new MyEngineEventHandler();
        try {
            mRtcEngine = RtcEngine.create(this, appId, mEventHandler);
        } catch (Exception e) {
            log.error(Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        //即时通讯场景：CHANNEL_PROFILE_COMMUNICATION
        mRtcEngine.setChannelProfile(0);

        mRtcEngine.enableVideo();

        // Requests volume reports every 200 ms with smoothing factor 3 and without local voice
        // detection.
        mRtcEngine.enableAudioVolumeIndication(200, 3, false);
        mConfig = new EngineConfig();
    }

    /**
     * A single tap on any grid tile toggles fullscreen, whatever its position.
     */
    private void onBigVideoViewClicked(View view, int position) {
        Log.d("AGORA_RTM", "onItemClick " + view + " " + position + " " + mLayoutType);
        toggleFullscreen();
    }

    private void onBigVideoViewDoubleClicked(View view, int position) {

        Log.d("AGORA_RTM", "onItemDoubleClick " + view + " " + position + " " + mLayoutType);
        // A double tap needs at least two tiles. Grid uid 0 is translated to config().mUid before
        // choosing a layout.
        if (mUidsList.size() < 2) {
            return;
        }

        UserStatusData user = mGridVideoViewContainer.getItem(position);
        int uid = (user.mUid == 0) ? config().mUid : user.mUid;

        // From the default layout the tapped user becomes the large view; from the small layout a
        // double tap returns to the grid.
        if (mLayoutType == LAYOUT_TYPE_DEFAULT && mUidsList.size() != 1) {
            switchToSmallVideoView(uid);
        } else {
            switchToDefaultVideoView();
        }
    }

    /**
     * The action bar hides or shows at once, while the status bar follows 200 ms later on the UI
     * handler.
     */
    private void toggleFullscreen() {
        mFullScreen = !mFullScreen;

        showOrHideCtrlViews(mFullScreen);

        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOrHideStatusBar(mFullScreen);
            }
        }, 200);
    }

    private void showOrHideCtrlViews(boolean hide) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            if (hide) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    /**
     * Hides the dock, rebuilds the grid from all surfaces, and sets remote priorities from the
     * grid order. The first remote uid gets 50 (logged as high) and each later one gets 100
     * (logged as normal). For example, with items local, A, B, C in that order, A gets 50 while B
     * and C get 100.
     */
    private void switchToDefaultVideoView() {
        if (null != mSmallVideoViewDock) {
            mSmallVideoViewDock.setVisibility(View.GONE);
        }
        mGridVideoViewContainer.initViewContainer(this, config().mUid, mUidsList, mIsLandscape);

        mLayoutType = LAYOUT_TYPE_DEFAULT;
        boolean setRemoteUserPriorityFlag = false;
        // The loop covers at most the first seven grid items, so with nine surfaces, items 7 and 8
        // get no priority call.
        int sizeLimit = mUidsList.size();
        if (sizeLimit > 7) {
            sizeLimit = 7;
        }
        for (int i = 0; i < sizeLimit; i++) {
            int uid = mGridVideoViewContainer.getItem(i).mUid;
            if (config().mUid != uid) {
                // first remote user gets high priority, the rest normal
                if (!setRemoteUserPriorityFlag) {
                    setRemoteUserPriorityFlag = true;

                    rtcEngine().setRemoteUserPriority(uid, 50);

                    Log.d("AGORA_RTM", "setRemoteUserPriority USER_PRIORITY_HIGH " + mUidsList.size() + " " + (uid & 0x00000000ffffffffL));
                } else {
                    rtcEngine().setRemoteUserPriority(uid, 100);
                    Log.d("AGORA_RTM", "setRemoteUserPriority USER_PRIORITY_NORANL " + mUidsList.size() + " " + (uid & 0x00000000ffffffffL));

                }
            }
        }
    }

    /**
     * uid must be a key in mUidsList, because its surface is dereferenced below. The grid receives
     * a one-entry map holding only that surface, which drops below the overlay layer, while every
     * other surface goes on top so the dock can draw it.
     */
    private void switchToSmallVideoView(int uid) {
        HashMap<Integer, SurfaceView> slice = new HashMap<>(1);
        slice.put(uid, mUidsList.get(uid));

        for (SurfaceView s : mUidsList.values()) {

            s.setZOrderOnTop(true);
            s.setZOrderMediaOverlay(true);
        }


        mUidsList.get(uid).setZOrderOnTop(false);
        mUidsList.get(uid).setZOrderMediaOverlay(false);
        mGridVideoViewContainer.initViewContainer(this, uid, slice, mIsLandscape);

        bindToSmallVideoView(uid);

        mLayoutType = LAYOUT_TYPE_SMALL;

        Log.d("AGORA_RTM", "requestRemoteStreamType " + mUidsList.size());
    }

    /**
     * Inflates the dock stub on first use and keeps a single adapter afterwards. On reuse it
     * pushes the current local uid, map and large uid into that adapter instead of building a new
     * one.
     */
    private void bindToSmallVideoView(int exceptUid) {
        if (mSmallVideoViewDock == null) {
            ViewStub stub = findViewById(R.id.small_video_view_dock);
            mSmallVideoViewDock = (RelativeLayout) stub.inflate();
        }

        boolean create = false;
        if (mSmallVideoViewAdapter == null) {
            create = true;
            mSmallVideoViewAdapter = new SmallVideoViewAdapter(this, config().mUid, exceptUid, mUidsList);
            mSmallVideoViewAdapter.setHasStableIds(true);
        }
        RecyclerView recycler = findViewById(R.id.small_video_view_container);

        // With exactly two tiles the row uses RtlLinearLayoutManager, otherwise a plain horizontal
        // manager; the manager is replaced on every call.
        boolean twoWayVideoCall = mUidsList.size() == 2;

        recycler.setHasFixedSize(true);

        Log.d("AGORA_RTM", "bindToSmallVideoView " + twoWayVideoCall + " " + (exceptUid & 0x00000000ffffffffL));

        if (twoWayVideoCall) {
            recycler.setLayoutManager(new RtlLinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        }

        recycler.setAdapter(mSmallVideoViewAdapter);
        // The decoration and the touch listener stay on the recycler, so they are added only once.
        if (create) {
            recycler.addItemDecoration(new SmallVideoViewDecoration());
            recycler.addOnItemTouchListener(new RecyclerItemClickListener(getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onItemDoubleClick(View view, int position) {
                    onSmallVideoViewDoubleClicked(view, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        // A fresh adapter already received these values in its constructor, so only a reused one
        // needs the update.
        if (!create) {
            mSmallVideoViewAdapter.setLocalUid(config().mUid);
            mSmallVideoViewAdapter.notifyUiChanged(mUidsList, exceptUid, null, null);
        }

        // The uid shown large gets priority 50 (logged as high) and every other remote uid gets
        // 100 (logged as normal); the local uid is skipped.
        for (int uid : mUidsList.keySet()) {

            if (config().mUid != uid) {

                if (exceptUid == uid) {
                    rtcEngine().setRemoteUserPriority(uid, 50);
                    Log.d("AGORA_RTM", "setRemoteUserPriority USER_PRIORITY_HIGH " + mUidsList.size() + " " + (uid & 0x00000000ffffffffL));

                } else {
                    rtcEngine().setRemoteUserPriority(uid, 100);
                    Log.d("AGORA_RTM", "setRemoteUserPriority USER_PRIORITY_NORANL " + mUidsList.size() + " " + (uid & 0x00000000ffffffffL));

                }
            }
        }
        recycler.setVisibility(View.VISIBLE);
        mSmallVideoViewDock.setVisibility(View.VISIBLE);
    }

    /**
     * A double tap anywhere in the dock returns to the grid layout, whatever the position.
     */
    private void onSmallVideoViewDoubleClicked(View view, int position) {
        Log.d("AGORA_RTM", "onItemDoubleClick small " + view + " " + position + " " + mLayoutType);

        switchToDefaultVideoView();
    }

    /**
     * View work is posted to the UI thread. It does nothing while finishing or when the uid
     * already has a surface, so a repeated join adds no second tile.
     */
    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            if (mUidsList.containsKey(uid)) {
                return;
            }

            SurfaceView surface = new SurfaceView(getApplicationContext());
            mUidsList.put(uid, surface);

            boolean useDefaultLayout = mLayoutType == LAYOUT_TYPE_DEFAULT;

            // Remote surfaces start on top so they can draw over the large surface when they sit
            // in the dock.
            surface.setZOrderOnTop(true);
            surface.setZOrderMediaOverlay(true);

            // hidden: fill and crop
            rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));

            if (useDefaultLayout) {
                Log.d("AGORA_RTM", "doRenderRemoteUi LAYOUT_TYPE_DEFAULT " + (uid & 0x00000000ffffffffL));
                switchToDefaultVideoView();
            } else {

                // The small layout keeps the current large uid; if no adapter exists yet, the new
                // uid becomes the large one.
                int bigBgUid = mSmallVideoViewAdapter == null ? uid : mSmallVideoViewAdapter.getExceptedUid();

                Log.d("AGORA_RTM", "doRenderRemoteUi LAYOUT_TYPE_SMALL " + (uid & 0x00000000ffffffffL) + " " + (bigBgUid & 0x00000000ffffffffL));

                switchToSmallVideoView(bigBgUid);
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d("AGORA_RTM", "onFirstRemoteVideoDecoded " + (uid & 0x00000000ffffffffL) + " " + width + " " + height + " " + elapsed);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d("AGORA_RTM", "onJoinChannelSuccess " + channel + " " + (uid & 0x00000000ffffffffL) + " " + elapsed);
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        Log.d("AGORA_RTM", "onUserOffline " + (uid & 0x00000000ffffffffL) + " " + reason);
        doRemoveRemoteUi(uid);
    }

    /**
     * Ignores uids that have no surface. When the layout is default or the leaving uid was the
     * large one, the grid is rebuilt; otherwise the small layout is rebuilt around the same large
     * uid.
     */
    private void doRemoveRemoteUi(final int uid) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            if (mUidsList.remove(uid) == null) {
                return;
            }

            int bigBgUid = -1;

            if (mSmallVideoViewAdapter != null) {
                bigBgUid = mSmallVideoViewAdapter.getExceptedUid();
            }

            Log.d("AGORA_RTM", "doRemoveRemoteUi " + (uid & 0x00000000ffffffffL) + " " + (bigBgUid & 0x00000000ffffffffL) + " " + mLayoutType);

            if (mLayoutType == LAYOUT_TYPE_DEFAULT || uid == bigBgUid) {
                switchToDefaultVideoView();
            } else {
                switchToSmallVideoView(bigBgUid);
            }
        });
    }

    @Override
    public void onExtraCallback(final int type, final Object... data) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            doHandleExtraCallback(type, data);
        });
    }

    /**
     * The contents of data depend on type: uid then muted flag for 6 and 7, an array of volume
     * infos for 8, and an error code for 13. Other types match no case and are ignored.
     */
    private void doHandleExtraCallback(int type, Object... data) {
        int peerUid;
        boolean muted;
        switch (type) {
            // In the grid status map, DEFAULT_STATUS clears an audio or video mute mark. Audio
            // status is shown only in the grid layout.
            case 7: { // remote audio muted
                peerUid = (Integer) data[0];
                muted = (boolean) data[1];

                if (mLayoutType == LAYOUT_TYPE_DEFAULT) {
                    HashMap<Integer, Integer> status = new HashMap<>();
                    status.put(peerUid, muted ? UserStatusData.AUDIO_MUTED : UserStatusData.DEFAULT_STATUS);
                    mGridVideoViewContainer.notifyUiChanged(mUidsList, config().mUid, status, null);
                }
            }
            break;

            case 6: { // remote video muted
                peerUid = (int) data[0];
                muted = (boolean) data[1];

                doHideTargetView(peerUid, muted);
            }
            break;

            case 8: { // speaker volume indication
                if (mLayoutType == LAYOUT_TYPE_DEFAULT) {
                    IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];

                    // A report holding only uid 0 has no remote speakers, so nothing is redrawn;
                    // in mixed reports the loop skips uid 0 entries.
                    if (infos.length == 1 && infos[0].uid == 0) { // local guy, ignore it
                        break;
                    }

                    HashMap<Integer, Integer> volumes = new HashMap<>();
                    for (IRtcEngineEventHandler.AudioVolumeInfo each : infos) {
                        int uid = each.uid;
                        int volume = each.volume;

                        if (uid == 0) {
                            continue;
                        }

                        volumes.put(uid, volume);
                    }

                    // Volumes are pushed only in the default layout, as the grid is the only view
                    // updated here.
                    mGridVideoViewContainer.notifyUiChanged(mUidsList, config().mUid, null, volumes);
                }
            }
            break;

            case 13: { // media error
                int error = (int) data[0];

                // Only the no-connection error raises a toast; other codes are ignored.
                if (error == AppError.NO_CONNECTION_ERROR) {
                    showLongToast(getString(R.string.msg_connection_error));
                }
            }
            break;
        }
    }

    /**
     * Builds a one-entry status map for the uid. In the grid layout the grid gets it directly. In
     * the small layout the grid gets it only when the uid is the large view at item 0; otherwise
     * the dock adapter gets it, with the large uid passed along.
     */
    private void doHideTargetView(int uid, boolean muted) {
        HashMap<Integer, Integer> status = new HashMap<>();
        status.put(uid, muted ? UserStatusData.VIDEO_MUTED : UserStatusData.DEFAULT_STATUS);

        if (mLayoutType == LAYOUT_TYPE_DEFAULT) {
            mGridVideoViewContainer.notifyUiChanged(mUidsList, uid, status, null);
        } else if (mLayoutType == LAYOUT_TYPE_SMALL) {
            UserStatusData bigBgUser = mGridVideoViewContainer.getItem(0);
            if (bigBgUser.mUid == uid) {
                mGridVideoViewContainer.notifyUiChanged(mUidsList, uid, status, null);
            } else {
                log.warn("SmallVideoViewAdapter call notifyUiChanged " + mUidsList + " " + (bigBgUser.mUid & 0xFFFFFFFFL) + " target: " + (uid & 0xFFFFFFFFL) + "==" + uid + " " + status);
                mSmallVideoViewAdapter.notifyUiChanged(mUidsList, bigBgUser.mUid, status, null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (mLayoutType == LAYOUT_TYPE_DEFAULT) {
            switchToDefaultVideoView();
        } else if (mSmallVideoViewAdapter != null) {
            switchToSmallVideoView(mSmallVideoViewAdapter.getExceptedUid());
        }
    }

    /**
     * Both are set by the view binder; llVoice toggles the local audio mute and ivVoice shows its
     * state.
     */
    LinearLayout llVoice;
    ImageView ivVoice;

    private Subscription mTimerSubscription;
    private Subscription mSignStatusSubscription;

    /**
     * Cancels any running timer before starting another, so only one ever ticks. Each one-second
     * tick adds one to mCurrentSecond and writes the formatted time into the title.
     */
    private void startTimer() {
        mCurrentSecond = 0;
        RxBus.cancelSubscription(mTimerSubscription);
        mTimerSubscription = TimerUtils.interval(1000, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                mCurrentSecond++;
                if (null != titleName) {
                    titleName.setText(TimerUtils.getTimeBySecond(mCurrentSecond));
                }
            }
        });
    }

    private void stopTimer() {
        RxBus.cancelSubscription(mTimerSubscription);
    }

    /**
     * Takes a View so it fits a click handler, and ends the call the same way action 402 does.
     */
    public void onCallClicked(View view) {
        endChat();
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    /**
     * Set from sign-status events; it decides which page endChat opens.
     */
    private boolean hasSigned = false;

    /**
     * Leaves the channel, then opens the page for code 3013 followed by the document id if signed,
     * or the page for code 3014 otherwise. The activity then finishes.
     */
    public void endChat() {
        leaveChannel();
        //结束并跳转H5
        if (hasSigned) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", NetWorkConfigUtil.getH5UrlByCode(3013) + AppUtils.getDocId(this));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", NetWorkConfigUtil.getH5UrlByCode(3014));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the PDF preview as well.
        mPdfContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPdfContainer.onDestroy();
        RtcEngine.destroy();

        stopTimer();
        RxBus.cancelSubscription(mSignStatusSubscription);
    }

    /**
     * Starts capturing screen video and audio with default video parameters, then publishes the
     * screen tracks in place of the camera. options is shared with stopScreenCapture, which sets
     * the opposite values.
     */
    public void startScreenCapture() {
        Log.d("AGORA_RTM", "开启屏幕共享");
        ScreenCaptureParameters captureParameters = new ScreenCaptureParameters();
        captureParameters.captureAudio = true;
        captureParameters.captureVideo = true;
        captureParameters.videoCaptureParameters = new ScreenCaptureParameters.VideoCaptureParameters();
        rtcEngine().startScreenCapture(captureParameters);

        options.publishScreenCaptureVideo = true;
        options.publishCameraTrack = false;
        options.publishScreenCaptureAudio = true;
        rtcEngine().updateChannelMediaOptions(options);
    }

    /**
     * Stops the capture and publishes the camera track again in place of the screen video and
     * audio.
     */
    public void stopScreenCapture() {
        Log.d("AGORA_RTM", "结束屏幕共享");
        rtcEngine().stopScreenCapture();

        options.publishScreenCaptureVideo = false;
        options.publishCameraTrack = true;
        options.publishScreenCaptureAudio = false;
        rtcEngine().updateChannelMediaOptions(options);
    }

    @Override
    protected void rtmEventHandler(NewRtmActionEntity newRtmActionEntity) {
        int code = newRtmActionEntity.getCode();
        switch (code) {
            case 402:
                endChat();
                break;
            case 304:
                String signUrl = newRtmActionEntity.getData().signUrl;
                // The post is delayed, so startActivity below runs first and capture begins 500 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScreenCapture();
                    }
                }, 500);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", signUrl);
                startActivity(intent);
                break;
            case 300:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                // Each button publishes a reply action (303 or 302) on the subject's channel,
                // built from the application instance rather than this activity.
                alert.setTitle("提示").setMessage(getString(R.string.sign_tips)).setPositiveButton("签署", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //发送确认签署rtm消息给主持人
                        ChatManager.publishMessage(AppUtils.getSubjectId(Application.getInstances()), new Gson().toJson(new NewRtmActionEntity(0, 303)));
                    }
                }).setNegativeButton("仍有疑问", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //发送有疑问rtm消息给主持人
                        ChatManager.publishMessage(AppUtils.getSubjectId(Application.getInstances()), new Gson().toJson(new NewRtmActionEntity(0, 302)));
                    }
                }).setCancelable(false);
                alert.create().show();
                break;
            case 201:
                //结束屏幕共享
                stopScreenCapture();
                break;
        }
    }
}
