/*
 * Incoming-call screen that plays a dialing sound and waits for the user to answer or decline.
 * Picking up opens NewGroupVideoCallActivity with the stored subjectId, and cancelling just closes
 * the screen. The screen also closes on its own after 10 seconds, on an RxBus remote-cancel event
 * (with a toast) or on RTM code 402. RTM code 103 restarts the 10-second wait. onDestroy stops the
 * sound, drops pending timeouts and cancels the bus subscription, covering exits that skip
 * stopMusic.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.RxBus;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.event.RemoteInvitationCancelEvent;
import com.dalvavan.mvp.entity.actionEntity.NewRtmActionEntity;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;
import com.dalvavan.rtm.MediaPlayHelper;

import butterknife.OnClick;
import rx.Subscription;
import rx.functions.Action1;

public class CallingActivity extends BaseActivity {

    SimpleDraweeView mAvatar;
    TextView mName;
    private String subjectId;
    private MediaPlayHelper mMediaPlayHelper;
    private final Handler mHandler = new Handler();
    private Subscription mRemoteCancelSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calling;
    }

    @OnClick({R.id.ll_cancel, R.id.ll_pick})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                stopMusic();
                finish();
                break;
            case R.id.ll_pick:
                stopMusic();
                // The subjectId is read from AppUtils in initViews, so it is null only if that
                // lookup returns null.
                Intent intent = new Intent(this, NewGroupVideoCallActivity.class);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    @Override
    public void initViews() {
        startDialingMusic();

        mRemoteCancelSubscription = RxBus.getInstance().toObservable(RemoteInvitationCancelEvent.class)
                .subscribe(new Action1<RemoteInvitationCancelEvent>() {
                    @Override
                    public void call(RemoteInvitationCancelEvent remoteInvitationCancelEvent) {
                        ToastUtils.showShortSafe(R.string.video_chat_has_cancel);
                        stopMusic();
                        finish();
                    }
                });

        // The caller label is always this fixed string, not taken from the invitation.
        mName.setText("研究者");
        subjectId = AppUtils.getSubjectId(this);

        resetCountDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void startDialingMusic() {
        // The helper is created lazily and reused across restarts of the sound.
        if (mMediaPlayHelper == null) {
            mMediaPlayHelper = new MediaPlayHelper(this);
        }
        mMediaPlayHelper.start(R.raw.phone_dialing);
    }

    private void stopMusic() {
        if (mMediaPlayHelper == null) return;
        mMediaPlayHelper.stop();
    }


    private void resetCountDown() {
        // Clearing every pending message first keeps at most one timeout queued. Example: a reset
        // at 7 s moves the auto-finish from 10 s to 17 s.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopMusic();
                finish();
            }
        }, 10 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Without this cancel, a later remote-cancel event could still reach and finish this
        // destroyed activity.
        RxBus.cancelSubscription(mRemoteCancelSubscription);
    }


    @Override
    protected void rtmEventHandler(NewRtmActionEntity entity) {
        switch (entity.getCode()) {
            case 103:
                //当发生变化时，重置等待时间
                resetCountDown();
                break;
            case 402:
                finish();
                break;
            default:
                break;
        }
    }
}
