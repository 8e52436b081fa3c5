/*
 * Connects the app to Agora: RTM login for messaging on a subject channel, and joining an RTC
 * channel with a server-issued token. rtmLogin makes sure an account ID is available, fetching
 * account info first when logged in without one. It then sets the push alias, initialises the
 * shared ChatManager, logs its client out, fetches an RTM token, logs in and subscribes to the
 * subject. joinChannel fetches an RTC token for the subject and joins. Results arrive through
 * presenter view callbacks; RTM failures are only logged or ignored, while RTC errors are shown as
 * a toast.
 */
package com.dalvavan.rtm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.entity.RtmTokenEntity;
import com.lannonor.mvp.interactor.impl.AccountInfoInteractorImpl;
import com.lannonor.mvp.interactor.impl.RtcTokenInteractorImpl;
import com.lannonor.mvp.interactor.impl.RtmTokenInteractorImpl;
import com.lannonor.mvp.presenter.impl.AccountInfoPresenterImpl;
import com.lannonor.mvp.presenter.impl.RtcTokenPresenterImpl;
import com.lannonor.mvp.presenter.impl.RtmTokenPresenterImpl;
import com.lannonor.mvp.view.AccountInfoView;
import com.lannonor.mvp.view.RtcTokenView;
import com.lannonor.mvp.view.RtmTokenView;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.utils.PushHelper;

import io.agora.rtc2.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.SubscribeOptions;

public class AgoraUtils {

    /**
     * rtm login
     */
    public static void rtmLogin(Context context, String subjectId) {
        // Built up front so that both branches below can run the same login sequence, either right
        // away or after the account info arrives.
        Runnable rtmLoginTask = new Runnable() {
            @Override
            public void run() {
                Log.i("AGORA_RTM", "rtmLogin start，subjectId：" + subjectId);
                // createInstance returns the one shared manager. init returns early if the user is
                // not logged in or it already ran for this account, so the client here can be null.
                ChatManager chatManager = ChatManager.createInstance(context);
                chatManager.init();
                RtmClient rtmClient = chatManager.getRtmClient();
                // Requests an RTM token for the current account and, once it arrives, logs the
                // client in and subscribes to the subject; it is only run after the logout below
                // completes.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        SubscribeOptions subscribeOptions = new SubscribeOptions();
                        subscribeOptions.setWithMessage(true);
                        RtmTokenPresenterImpl rtmTokenPresenter = new RtmTokenPresenterImpl(new RtmTokenInteractorImpl());
                        rtmTokenPresenter.attachView(new RtmTokenView() {
                            @Override
                            public void showProgress(String content) {
                            }
                            @Override
                            public void hideProgress(String content) {
                            }
                            @Override
                            public void showErrorMsg(String title, String content) {
                            }
                            @Override
                            public void getRtmTokenCompleted(RtmTokenEntity rtmTokenEntity) {
                                // A null token response stops here, so no login and no
                                // subscription take place.
                                if (rtmTokenEntity != null) {
                                    String token = rtmTokenEntity.getData();
                                    Log.i("AGORA_RTM", "get token success");
                                    // Uses the client captured above, which is the same client
                                    // ChatManager.subscribe later reaches through its shared
                                    // instance.
                                    rtmClient.login(token, new ResultCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void responseInfo) {
                                            Log.i("AGORA_RTM", "login success");
                                            // Subscribing only after a successful login means the
                                            // unsubscribe/subscribe pair in ChatManager runs on a
                                            // logged-in client.
                                            ChatManager.subscribe(subjectId);
                                        }

                                        @Override
                                        public void onFailure(ErrorInfo errorInfo) {
                                            Log.i("AGORA_RTM", "login fail:" + errorInfo.getErrorReason());
                                        }
                                    });
                                }
                            }
                        });
                        Log.i("AGORA_RTM", "rtmLogin start subjectId:" + subjectId);
                        rtmTokenPresenter.getRtmToken(AppUtils.getAccountId());
                    }
                };
                // With no client, the token is never requested and RTM login does not happen.
                if (rtmClient != null) {
                    // Logs out first so the login starts from a clean session; the task runs on
                    // both success and failure, so a failed logout does not block login.
                    rtmClient.logout(new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void responseInfo) {
                            Log.i("AGORA_RTM", "logout success");
                            task.run();
                        }
                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            Log.i("AGORA_RTM", "logout onFailure:" + errorInfo.getErrorReason());
                            task.run();
                        }
                    });
                }
            }
        };

        // Proceeds directly when the user is not logged in or the account ID is already known;
        // only a logged-in user with an empty account ID takes the fetch path.
        if (!AppUtils.isLogin() || !TextUtils.isEmpty(AppUtils.getAccountId())) {
            // Binds push notifications to the current account ID before the RTM login starts.
            PushHelper.setAlias(context, AppUtils.getAccountId());
            rtmLoginTask.run();
        } else {
            // Fetches account info so the alias can be set from the server's account ID before the
            // RTM login runs.
            AccountInfoPresenterImpl accountInfoPresenter = new AccountInfoPresenterImpl(new AccountInfoInteractorImpl());
            accountInfoPresenter.attachView(new AccountInfoView() {
                @Override
                public void showProgress(String content) {}
                @Override
                public void hideProgress(String content) {}
                @Override
                public void showErrorMsg(String title, String content) {
                    // On error only a log entry is written, and the RTM login is not attempted.
                    Log.i("AGORA_RTM", "showErrorMsg:" + content);
                }
                @Override
                public void getAccountInfoCompleted(AccountInfoEntity entity) {
                    // The alias comes from the fetched entity rather than from AppUtils.
                    PushHelper.setAlias(context, entity.getData().getAccountId());
                    rtmLoginTask.run();
                }
            });
            accountInfoPresenter.getAccountInfo();
        }
    }

    /**
     * join channel
     */
    public static void joinChannel(RtcEngine rtcEngine, String subjectId) {
        // Requests an RTC token, passing the subject for both arguments; the join happens in the
        // completion callback.
        RtcTokenPresenterImpl rtcTokenPresenter = new RtcTokenPresenterImpl(new RtcTokenInteractorImpl());
        rtcTokenPresenter.attachView(new RtcTokenView() {
            @Override
            public void showProgress(String content) {}
            @Override
            public void hideProgress(String content) {}
            @Override
            public void showErrorMsg(String title, String content) {
                ToastUtils.showShortSafe(content);
            }
            @Override
            public void getRtcTokenCompleted(RtcTokenEntity entity) {
                // A null response skips the join silently, while request errors are shown as a
                // toast above.
                if (entity != null) {
                    String token = entity.getData();
                    Log.i("AGORA_RTM", "join subjectId:" + subjectId);
                    // The subject ID serves as both the channel name and the user account for the
                    // join.
                    rtcEngine.joinChannelWithUserAccount(token, subjectId, subjectId);
                }
            }
        });
        rtcTokenPresenter.getRtcToken(subjectId, subjectId);
    }
}
