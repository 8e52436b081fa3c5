/*
 * Runs a group video call screen driven by two sources: RTC engine callbacks and RTM action
 * messages handled in rtmEventHandler. initViews builds a two-page pager, with the grid at index 0
 * and the single video at index 1. It then creates the engine, starts the elapsed-time counter,
 * subscribes to sign status events and arms a 10-second countdown. The researcher's uid, learned
 * in onUserJoined by matching the user account, decides whose video the second page shows. RTM
 * messages toggle screen sharing, open the signing page and raise sign questions whose answers are
 * published back; endChat leaves the channel and opens a result page chosen by hasSigned.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lannonor.common.Const;
import com.lannonor.listener.TimerCallback;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.NetWorkConfigUtil;
import com.lannonor.utils.RxBus;
import com.lannonor.utils.TimerUtils;
import com.dalvavan.R;
import com.dalvavan.app.Application;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.entity.actionEntity.NewRtmActionEntity;
import com.dalvavan.mvp.ui.activity.agora.adapter.VideoCallPagerAdapter;
import com.dalvavan.mvp.ui.activity.agora.fragment.GroupVideoCallFragment;
import com.dalvavan.mvp.ui.activity.agora.fragment.SurfaceViewFragment;
import com.dalvavan.mvp.ui.activity.agora.listener.DuringCallEventHandler;
import com.dalvavan.mvp.ui.activity.agora.model.AppError;
import com.dalvavan.mvp.ui.activity.agora.model.EngineConfig;
import com.dalvavan.mvp.ui.activity.agora.model.MyEngineEventHandler;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.rtm.ChatManager;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.ScreenCaptureParameters;
import io.agora.rtc2.UserInfo;
import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;

public class NewGroupVideoCallActivity extends BaseGroupActivity implements
        DuringCallEventHandler {

    /**
     * These view fields are assigned by NewGroupVideoCallActivity$$ViewBinder and set back to null
     * by its unbinder, so they are usable only between bind and unbind.
     */
    TextView tvPdfFileName;

    TextView tvTime;

    ImageView ivCloseVideo;

    ViewPager viewPager;

    ImageView ivPoint1;

    ImageView ivPoint2;

    LinearLayout llVoice;

    LinearLayout llSwitchCamera;

    LinearLayout llSign;

    ImageView ivVoice;


    private final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Index 0 must stay GroupVideoCallFragment and index 1 SurfaceViewFragment, because the pager
     * listener and the engine callbacks cast by position.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private boolean hasSigned; //是否已签字

    private boolean mAudioMuted; //已禁音

    private Subscription mSignStatusSubscription;

    private String signUrl = ""; //当前签字文件链接

    /**
     * Carries only the auto-end countdown, which is why resetCountDown and onDestroy may clear
     * every pending message on it.
     */
    private Handler mHandler = new Handler();

    private int researcherUid = -1; //研究员id

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_call_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersionBar.with(this).statusBarColor(R.color.video_call_top).autoDarkModeEnable(true).fitsSystemWindows(true).init();
        }
    }

    @Override
    public void initViews() {
        // Opens whatever signUrl holds at click time; the button becomes visible only after an RTM
        // message delivers a non-empty link.
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewGroupVideoCallActivity.this, WebViewActivity.class);
                intent.putExtra("url", signUrl);
                intent.putExtra("showClose", true);
                startActivity(intent);
            }
        });

        // Clearing first keeps the list at exactly two fragments, so the index-based casts stay
        // correct if initViews runs again.
        mFragmentList.clear();
        mFragmentList.add(new GroupVideoCallFragment());
        mFragmentList.add(new SurfaceViewFragment());
        VideoCallPagerAdapter adapter = new VideoCallPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(mFragmentList.size()); //不进行页面销毁
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages moves the researcher's remote video: page 0 hands it back to the
                // grid fragment, and page 1 binds it to SurfaceViewFragment's view. Nothing is
                // bound while researcherUid is still -1.
                if (position == 0) {
                    ivPoint1.setImageResource(R.drawable.baseline_circle_white_24);
                    ivPoint2.setImageResource(R.drawable.baseline_circle_24);
                    if (researcherUid != -1) {
                        ((GroupVideoCallFragment) mFragmentList.get(0)).updateRemoteVideo(researcherUid);
                    }
                } else {
                    ivPoint1.setImageResource(R.drawable.baseline_circle_24);
                    ivPoint2.setImageResource(R.drawable.baseline_circle_white_24);
                    if (researcherUid != -1) {
                        SurfaceViewFragment fragment = (SurfaceViewFragment) mFragmentList.get(1);
                        updateRemoteVideo(researcherUid, false, fragment.getTextureView());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The engine must exist before any callback or button calls rtcEngine(). The countdown is
        // armed last, so the call ends after 10 seconds unless a code 103 message restarts it.
        initRtcEngine();
        startTimer();
        subscribeSignSuccess();
        resetCountDown();
    }

    private void resetCountDown() {
        // Removing all callbacks drops the previous endChat before posting a new one, so only one
        // is ever pending. Example: messages at 4 s and 9 s push the end to 19 s, and silence
        // after that ends the call.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endChat();
            }
        }, 10 * 1000);
    }

    @Override
    protected void initUIandEvent() {
        addEventHandler(this);
    }

    @Override
    protected void deInitUIandEvent() {
        leaveChannel();
        removeEventHandler(this);
    }


    /*
     *  -----------rtc callback start--------------
     */

    @Override
    public void onUserJoined(int uid) {
        // Engine callbacks arrive off the UI thread, so view and fragment work is posted with
        // runOnUiThread. researcherUid is set before that post, so the UI block already sees
        // the researcher's uid.
        Log.d("AGORA_RTM", "onUserJoined " + uid);
        // getUserInfoByUid fills userInfo in place; its account is compared with the stored
        // researcher id, and researcherUid keeps the latest matching uid.
        UserInfo userInfo = new UserInfo();
        rtcEngine().getUserInfoByUid(uid, userInfo);
        if (userInfo.userAccount.equals(AppUtils.getResearcherId(this))) {
            researcherUid = uid;
        }
        Log.d("AGORA_RTM", "onUserJoined userInfo:" + new Gson().toJson(userInfo));
        runOnUiThread(() -> {
            ((GroupVideoCallFragment) mFragmentList.get(0)).onUserJoined(uid);
            // The video is rebound here only when the single-video page is showing and the joiner
            // is the researcher; on page 0 the grid fragment handles it through onUserJoined.
            if (viewPager.getCurrentItem() == 1 && uid == researcherUid) {
                SurfaceViewFragment fragment = (SurfaceViewFragment) mFragmentList.get(1);
                updateRemoteVideo(researcherUid, false, fragment.getTextureView());
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // Masking with 0xFFFFFFFFL logs the uid as unsigned, so an int of -1 prints as 4294967295.
        Log.d("AGORA_RTM", "onFirstRemoteVideoDecoded  " + (0xFFFFFFFFL & uid) + " " + elapsed);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d("AGORA_RTM", "onJoinChannelSuccess " + channel + " " + (0xFFFFFFFFL & uid) + " " + elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.d("AGORA_RTM", "onUserOffline  " + (0xFFFFFFFFL & uid) + " " + reason);
        // The grid fragment drops the tile first; if the departed user is the researcher, the
        // whole call ends.
        GroupVideoCallFragment videoCallFragment = (GroupVideoCallFragment) mFragmentList.get(0);
        runOnUiThread(() -> {
            videoCallFragment.onUserLeave(uid);
            UserInfo userInfo = new UserInfo();
            rtcEngine().getUserInfoByUid(uid, userInfo);
            Log.d("AGORA_RTM", "onUserOffline userInfo:" + new Gson().toJson(userInfo));
            if (userInfo.userAccount.equals(AppUtils.getResearcherId(this))) {
                endChat();
            }
        });
    }

    @Override
    public void onExtraCallback(int type, Object... data) {
        runOnUiThread(() -> {
            GroupVideoCallFragment videoCallFragment = (GroupVideoCallFragment) mFragmentList.get(0);
            // Type 6 carries a uid and a mute flag for the grid. Type 13 carries an error code,
            // and only NO_CONNECTION_ERROR is shown, as a toast. Other types and codes are
            // ignored.
            switch (type) {
                case 6:
                    videoCallFragment.setVideoMuteByUid((Integer) data[0], (Boolean) data[1]);
                    break;
                case 13:
                    switch ((int) data[0]) {
                        case AppError.NO_CONNECTION_ERROR:
                            showLongToast(getString(R.string.msg_connection_error));
                            break;
                    }
                    break;
            }
        });
    }

    /**
     * ----------- Engine Operation -------------
     */

    private void initRtcEngine() {
        // The app id comes from cached remote config; an empty value stops the activity with an
        // exception instead of creating an engine.
        String appId = AppUtils.getCacheApolloConfig(this, Const.AGORA_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
        }
        // Create an instance of `MyEngineEventHandler` to receive RTC callbacks.
        mEventHandler = new MyEngineEventHandler();

        try {
            // mEventHandler, mRtcEngine and mConfig are base class fields. A create failure is
            // logged and rethrown, so initViews never continues with a null engine.
            mRtcEngine = RtcEngine.create(this, appId, mEventHandler);
        } catch (Exception e) {
            log.error(Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        mRtcEngine.setChannelProfile(0);
        mRtcEngine.enableVideo();
        // 设置显示语音的音量
        mRtcEngine.enableAudioVolumeIndication(200, 3, false);
        mConfig = new EngineConfig();

    }

    @Override
    protected void rtmEventHandler(NewRtmActionEntity actionEntity) {
        // Any action code not listed below is ignored. Code 103 only restarts the auto-end
        // countdown, which keeps the call alive.
        switch (actionEntity.getCode()) {
            case 103:
                resetCountDown();
                break;
            case 201:
                stopScreenCapture();
                break;
            case 304:
                // If the link is empty, signUrl keeps its previous value (initially empty) and the
                // button's visibility is unchanged, yet screen sharing still starts and the sign
                // page opens with that value.
                String url = actionEntity.getData().signUrl;
                if (!TextUtils.isEmpty(url)) {
                    signUrl = url;
                    llSign.setVisibility(View.VISIBLE);
                }
                Log.d("AGORA_RTM", "signUrl:" + url);
                startScreenCapture();
                openSignWebView(signUrl);
                break;
            case 402:
                endChat();
                break;
            case 300:
                // signType 1 asks whether the subject can sign by hand; any other type, or no data
                // at all, goes straight to the sign confirmation.
                if (actionEntity.getData() != null) {
                    if (actionEntity.getData().signType == 1) {
                        showPatientSignAbilityDialog();
                    } else {
                        showSignConfirmDialog();
                    }
                } else {
                    showSignConfirmDialog();
                }
                break;
        }
    }

    public void startScreenCapture() {
        // A fresh Handler is used so that resetCountDown clearing mHandler cannot cancel this 500
        // ms delayed start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenCaptureParameters screenCaptureParameters = new ScreenCaptureParameters();
                screenCaptureParameters.captureAudio = true;
                screenCaptureParameters.captureVideo = true;
                screenCaptureParameters.videoCaptureParameters = new ScreenCaptureParameters.VideoCaptureParameters();
                rtcEngine().startScreenCapture(screenCaptureParameters);
                // Publishing switches from the camera to screen video and audio; stopScreenCapture
                // sets the same three flags back.
                options.publishScreenCaptureVideo = true;
                options.publishCameraTrack = false;
                options.publishScreenCaptureAudio = true;
                rtcEngine().updateChannelMediaOptions(options);
            }
        }, 500);
    }

    public void stopScreenCapture() {
        rtcEngine().stopScreenCapture();
        options.publishScreenCaptureVideo = false;
        options.publishCameraTrack = true;
        options.publishScreenCaptureAudio = false;
        rtcEngine().updateChannelMediaOptions(options);
    }

    /**
     * hasSigned decides which result page endChat opens. Once signed, screen capture stops and the
     * camera track is published again.
     */
    private void subscribeSignSuccess() {
        mSignStatusSubscription = RxBus.getInstance().toObservable(SignStatusEvent.class)
                .subscribe(event -> {
                    // Every event overwrites the flag, so a later unsigned event changes which
                    // result page endChat opens.
                    this.hasSigned = event.isHasSigned();
                    if (hasSigned) {
                        stopScreenCapture();
                    }
                });
    }

    public void endVideoChat(View view) {
        endChat();
    }

    public void onSignClick(View view) {

    }

    public void onSwitchCamera(View view) {
        mRtcEngine.switchCamera();
    }

    public void onMuted(View view) {
        int res;
        // The flag flips before muting so the engine and the icon follow the same new state;
        // starting unmuted, the first tap mutes and shows close_voice.
        mAudioMuted = !mAudioMuted;
        rtcEngine().muteLocalAudioStream(mAudioMuted);
        if (mAudioMuted) {
            res = R.drawable.close_voice;
        } else {
            res = R.drawable.open_voice;
        }
        ivVoice.setImageResource(res);
    }

    public void endChat() {
        // The channel is left before the result page opens. Signed users get the page for code
        // 3013 with the doc id appended, others the page for code 3014, and finish closes this
        // screen either way.
        leaveChannel();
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


    private Subscription mTimerSubscription;

    private int mCurrentSecond = 0;


    private void startTimer() {
        // Each start resets the counter and cancels any earlier interval, so at most one ticker
        // updates tvTime; after 75 ticks it shows getTimeBySecond(75).
        mCurrentSecond = 0;
        RxBus.cancelSubscription(mTimerSubscription);
        mTimerSubscription = TimerUtils.interval(1000, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                mCurrentSecond++;
                // Ticks can outlive unbinding, after which the view fields are null.
                if (tvTime != null) {
                    tvTime.setText(TimerUtils.getTimeBySecond(mCurrentSecond));
                }
            }
        });
    }

    private void stopTimer() {
        RxBus.cancelSubscription(mTimerSubscription);
    }


    /**
     * Activity Override
     */
    @Override
    protected void onDestroy() {
        // Destroys the engine, stops the ticker, drops any pending auto-end and ends the sign
        // subscription, so none of them keeps running after destruction.
        super.onDestroy();
        RtcEngine.destroy();
        stopTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        RxBus.cancelSubscription(mSignStatusSubscription);
    }


    public void updateRemoteVideo(int uid, boolean local, TextureView textureView) {
        // Binds the given uid's remote stream to textureView; a later call with another view moves
        // the researcher's video there.
        rtcEngine().setupRemoteVideo(new VideoCanvas(textureView, 2, uid));
    }

    /**
     * 询问受试者是否能够进行手写签名
     */
    private void showPatientSignAbilityDialog() {
        // The dialog cannot be dismissed without an answer, and each button publishes an action to
        // the subject id: 305 for the positive button, 306 for the negative one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("请问受试者本人是否能进行手写签名？")
                .setPositiveButton("可以", (dialog, which) -> {
                    ChatManager.publishMessage(AppUtils.getSubjectId(Application.getInstances())
                            , new Gson().toJson(new NewRtmActionEntity(0, 305)));
                })
                .setNegativeButton("不能", (dialog, which) -> {
                    ChatManager.publishMessage(AppUtils.getSubjectId(Application.getInstances())
                            , new Gson().toJson(new NewRtmActionEntity(0, 306)));
                })
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 确认签字弹框
     */
    private void showSignConfirmDialog() {
        // This follows the same pattern as the ability dialog: the positive button publishes 303,
        // the negative one 302, and there is no cancel path.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage(getString(R.string.sign_tips))
                .setPositiveButton("签署", (dialog, which) -> {
                    ChatManager.publishMessage(AppUtils.getSubjectId(Application.getInstances())
                            , new Gson().toJson(new NewRtmActionEntity(0, 303)));
                })
                .setNegativeButton("仍有疑问", (dialog, which) -> {
                    ChatManager.publishMessage(AppUtils.getSubjectId(Application.getInstances())
                            , new Gson().toJson(new NewRtmActionEntity(0, 302)));
                })
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void openSignWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showClose", true);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing WebViewActivity forward instead of
        // stacking another sign page when 304 arrives again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
