/*
 * Relay screen for notification clicks. The Umeng click helper reads the launching intent in
 * onCreate, or a later intent in onNewIntent, and passes the message to onMessage. If the app is
 * already started, the custom payload string goes straight to PushHelper.openScheme. Otherwise it
 * goes to SplashActivity as the "customData" extra. The screen finishes after dispatching, or at
 * once when no one is logged in.
 */
package com.dalvavan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lannonor.utils.AppUtils;
import com.dalvavan.mvp.ui.activity.splash.SplashActivity;
import com.dalvavan.utils.AppManager;
import com.dalvavan.utils.PushHelper;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

/**
 * Umeng 通知点击处理入口页面
 */
public class MfrMessageActivity extends AppCompatActivity {

    private static final String TAG = "MfrMessageActivity";

    private final UmengNotifyClick mNotificationClick = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage msg) {
            msg.getRaw().toString();
            String rawData = msg.custom;
            Log.d(TAG, "body: " + rawData);
            // With a null or empty payload nothing is dispatched, and the activity is not finished
            // by this code.
            if (!TextUtils.isEmpty(rawData)) {
                // The dispatch runs on the UI thread, where activities are started and finished.
                MfrMessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Nothing opens when nobody is logged in; this screen just closes.
                            if (!AppUtils.isLogin()) {
                                MfrMessageActivity.this.finish();
                                return;
                            }
                            // The choice depends on AppManager's started flag: a running app
                            // handles the scheme directly, and a cold start goes through the
                            // splash screen.
                            if (AppManager.getAppManager().isAppStart()) {
                                Log.d(TAG, "openScheme: " + rawData);
                                PushHelper.openScheme(MfrMessageActivity.this, rawData, true);
                            } else {
                                Log.d(TAG, "openSplashActivity: " + rawData);
                                Intent intent = new Intent(MfrMessageActivity.this, SplashActivity.class);
                                intent.putExtra("customData", rawData);
                                MfrMessageActivity.this.startActivity(intent);
                            }
                            // finish comes only after a successful dispatch. If anything above
                            // throws, the catch logs it and the activity stays open.
                            MfrMessageActivity.this.finish();
                        } catch (Exception e) {
                            Log.d(TAG, "error: " + Log.getStackTraceString(e));
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent is handed to the helper, which then calls onMessage.
        mNotificationClick.onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A click that arrives while this activity already exists is passed through the same
        // helper.
        mNotificationClick.onNewIntent(intent);
    }
}
