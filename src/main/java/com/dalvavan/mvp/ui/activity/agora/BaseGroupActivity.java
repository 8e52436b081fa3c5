/*
 * Base activity for Agora video-call screens that wraps a shared RtcEngine, its EngineConfig and
 * an event-handler hub. The subclass sets mRtcEngine, mConfig and mEventHandler, because this
 * class never assigns them. onCreate waits for the first layout pass before calling the subclass's
 * initUIandEvent, and onDestroy calls deInitUIandEvent before the base teardown. Between those two
 * calls, configEngine sets encryption and encoder options, preview shows local video, and
 * joinChannel or getTokenAndJoinChannel enters a channel that leaveChannel later exits. It also
 * has helpers for toasts and for measuring status bar, action bar and virtual-key heights.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.mvp.interactor.impl.RtcTokenInteractorImpl;
import com.lannonor.mvp.presenter.impl.RtcTokenPresenterImpl;
import com.lannonor.mvp.view.RtcTokenView;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.agora.listener.AGEventHandler;
import com.dalvavan.mvp.ui.activity.agora.model.EngineConfig;
import com.dalvavan.mvp.ui.activity.agora.model.MyEngineEventHandler;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.internal.EncryptionConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseGroupActivity extends BaseActivity {

    private static final Logger log = LoggerFactory.getLogger(BaseActivity.class);

    protected MyEngineEventHandler mEventHandler;
    protected RtcEngine mRtcEngine;
    protected EngineConfig mConfig;

    protected ChannelMediaOptions options = new ChannelMediaOptions(); //设置频道参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initialise UI once the first layout pass has finished
        final View layout = findViewById(android.R.id.content);
        // A global-layout listener is used so that views have their measured sizes when
        // initUIandEvent runs.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first callback, so initUIandEvent runs
                    // once and not on every later relayout. Older SDKs only have the deprecated
                    // method name.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                initUIandEvent();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The subclass releases its UI and engine hooks while the activity is still intact, before
        // the base class tears it down.
        deInitUIandEvent();

        super.onDestroy();
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    protected EngineConfig config() {
        return mConfig;
    }

    protected void addEventHandler(AGEventHandler handler) {

        // Delegates to the shared MyEngineEventHandler, so mEventHandler must be set before any
        // handler is added or removed.
        mEventHandler.addEventHandler(handler);
    }
    protected void removeEventHandler(AGEventHandler handler) {
        mEventHandler.removeEventHandler(handler);
    }
    protected void permissionGranted() {

    }

    public final void showLongToast(final String msg) {
        // Posting to the UI thread lets engine callbacks on other threads call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Height taken by on-screen virtual keys, from the difference between the real
     * display size and the drawable display size.
     *
     * @return 0 if the device has a permanent menu key
     */
    protected int virtualKeyHeight() {

        // Devices with a hardware menu key have no on-screen navigation bar.
        if (ViewConfiguration.get(getApplication()).hasPermanentMenuKey()) {
            return 0;
        }

        int result = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics includes the system decoration area. Before API 17 only getMetrics
            // exists, so both readings match and the result is 0.
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        int heightPixels = metrics.heightPixels; // screen height
        int widthPixels = metrics.widthPixels; // screen width
        // swap values if rotation is 90 or 270
        if (heightPixels < widthPixels) {
            int tmp = heightPixels;
            heightPixels = widthPixels;
            widthPixels = tmp;
        }

        display.getMetrics(metrics);
        int heightPixels2 = metrics.heightPixels; // this value not include height of virtual keys
        int widthPixels2 = metrics.widthPixels; // this value not include height of virtual keys
        // swap values if rotation is 90 or 270
        if (heightPixels2 < widthPixels2) {
            int tmp = heightPixels2;
            heightPixels2 = widthPixels2;
            widthPixels2 = tmp;
        }

        // Example: real 1080x2340 and drawable 1080x2200 give 140. If the height difference is not
        // positive, for example when the bar sits on the side, the width difference is returned
        // instead, and that can be 0.
        int delta = (heightPixels - heightPixels2);
        if (delta > 0) {
            result = delta;
        } else {
            result = (widthPixels - widthPixels2);
        }

        return result;
    }

    protected final int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimen resource. An id of 0 means it was not found, and the
        // method then logs and returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            log.error("Can not get height of status bar");
        }

        return result;
    }

    protected final int getActionBarHeight() {
        int result = 0;

        final int[] attrs = {
                android.R.attr.actionBarSize
        };
        // Resolves the actionBarSize attribute against the current theme. The TypedArray must be
        // recycled after reading, and 0 means the theme does not define it.
        TypedArray arrayOfTypedAttrs = getTheme().obtainStyledAttributes(attrs);
        result = (int) arrayOfTypedAttrs.getDimension(0, 0);
        arrayOfTypedAttrs.recycle();

        if (result == 0) {
            log.error("Can not get height of action bar");
        }

        return result;
    }

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    /**
     * preview local video
     * @param start true - start preview and show local video, false - stop preview
     * @param view the view for rendering the local video
     * @param uid the user uid for the video canvas
     */
    protected void preview(boolean start, SurfaceView view, int uid) {

        if (start) {
            // RENDER_MODE_HIDDEN scales the video to fill the view and crops any overflow.
            // startPreview must follow setupLocalVideo so frames have a target.
            rtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            rtcEngine().startPreview();
        } else {
            rtcEngine().stopPreview();
        }
    }


    public final void joinChannel(String channel,int uid) {
        String accessToken = getApplicationContext().getString(R.string.agora_access_token);
        // An empty resource, or one equal to the literal checked here, makes the join go ahead
        // with a null token.
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "<#YOUR ACCESS TOKEN#>")) {
            accessToken = null; // default, no token
        }

        rtcEngine().joinChannel(accessToken, channel, "OpenVCall", uid);

        // The channel is recorded in the shared config only after the join call has been issued.
        config().mChannel = channel;

        Log.d("AGORA_RTM", "joinChannel " + channel + " " + uid);
    }
    public  void getTokenAndJoinChannel(RtcEngine engine,String accountId,String rtcChannelId){
        RtcTokenPresenterImpl rtcTokenPresenter = new RtcTokenPresenterImpl(new RtcTokenInteractorImpl());
        // The join happens only inside the token callback, and only when the returned entity is
        // non-null. On error the message is shown as a short toast and no join is attempted.
        rtcTokenPresenter.attachView(new RtcTokenView() {
            @Override
            public void showProgress(String msg) {
            }

            @Override
            public void hideProgress(String msg) {

            }

            @Override
            public void showErrorMsg(String title, String msg) {
                ToastUtils.showShortSafe(msg);
            }

            @Override
            public void getRtcTokenCompleted(RtcTokenEntity entity) {
                if (entity != null) {
                    String data = entity.getData();
                    Log.i("AGORA_RTM", "join rtcChannelId:" + rtcChannelId);
                    // This join uses the engine passed in, not rtcEngine(), and the account from
                    // AppUtils as the user account.
                    engine.joinChannelWithUserAccount(data,rtcChannelId, AppUtils.getAccountId());
                }
            }
        });
        rtcTokenPresenter.getRtcToken(AppUtils.getAccountId(),rtcChannelId);
    }

    public final void leaveChannel() {
        Log.d("AGORA_RTM", "leaveChannel..." + "离开会议");

        // The channel name is cleared before the engine leaves, and then the whole config is
        // reset.
        config().mChannel = null;


        rtcEngine().leaveChannel();

        config().reset();

    }
    protected void configEngine(VideoEncoderConfiguration.VideoDimensions dimension, VideoEncoderConfiguration.FRAME_RATE fps,
                                String encryptionKey,String encryptionMode) {
        EncryptionConfig config = new EncryptionConfig();
        // With a non-empty key, encryption is enabled. Any mode string other than the two matched
        // keeps the EncryptionConfig's own default mode. With an empty key, encryption is
        // disabled.
        if(!TextUtils.isEmpty(encryptionKey)){
            config.encryptionKey=encryptionKey;
            if(TextUtils.equals(encryptionMode,"AES-128-XTS")){
                config.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_XTS;
            }else if(TextUtils.equals(encryptionMode,"AES-256-XTS")){
                config.encryptionMode = EncryptionConfig.EncryptionMode.AES_256_XTS;
            }
            rtcEngine().enableEncryption(true,config);
        }else {
            rtcEngine().enableEncryption(false,config);
        }


Log.d("AGORA_RTM", "configEngine " + dimension + " " + fps+" "+encryptionMode);

        // Standard bitrate, with orientation fixed to portrait, applies whatever the device
        // rotation.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                dimension, fps, VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        rtcEngine().setVideoEncoderConfiguration(configuration);

    }
}
