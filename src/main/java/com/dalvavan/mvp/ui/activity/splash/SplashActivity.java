/*
 * Entry screen with no layout of its own. onCreate requests the remote config named by
 * CONFIG_NAME, and every outcome, success or either error, ends in start(). start first logs in
 * when a user is already logged in. It then routes either to a page handed over by a push or to
 * MainActivity, and always finishes itself so it does not stay in the back stack.
 */
package com.dalvavan.mvp.ui.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lannonor.entity.ApolloConfigEntity;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.impl.ApolloConfigInteractorImpl;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PreferenceUtils;
import com.dalvavan.mvp.ui.activity.MainActivity;
import com.dalvavan.utils.LoginHelper;
import com.dalvavan.utils.PushHelper;

import java.util.Map;

/**
 * Launcher: caches the remote config, logs a logged-in user in to RTM and chat, then opens the
 * home screen, or the page a push click handed over as "customData".
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Sent as the cfgName query value of getApolloConfig.
     */
    private static final String CONFIG_NAME = "ecoaApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ApolloConfigInteractorImpl().getApolloConfig(new RequestCallBack<ApolloConfigEntity>() {
            @Override
            public void success(ApolloConfigEntity entity) {
                // Each entry is stored as its own preference string under its key, so later code
                // reads a config value by name. A null map stores nothing but still goes on to
                // start.
                if (entity.getData() != null) {
                    for (Map.Entry<String, String> entry : entity.getData().entrySet()) {
                        PreferenceUtils.setPrefString(SplashActivity.this, entry.getKey(), entry.getValue());
                    }
                }
                start();
            }

            @Override
            public void onError(String message) {
                // On failure nothing is cached and the app starts with whatever config values were
                // stored on an earlier run.
                start();
            }

            @Override
            public void onError(String message, String code) {
                start();
            }
        }, CONFIG_NAME);
    }

    private void start() {
        if (AppUtils.isLogin()) {
            // The login request runs asynchronously, so navigation below does not wait for it.
            LoginHelper.login(this);
        }
        String customData = getIntent().getStringExtra("customData");
        if (!TextUtils.isEmpty(customData)) {
            // newTask is false because this activity's own context starts the page.
            PushHelper.openScheme(this, customData, false);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
