/*
 * Every screen extends this abstract class. onCreate registers the screen with AppManager and
 * builds the Dagger ActivityComponent from the application component. Only then does it call the
 * subclass hooks, in the fixed order getLayoutId, initInjector, initViews. After the views exist
 * it subscribes to RtmMsgReceiveEvent on RxBus. onDestroy cancels that subscription and
 * unregisters the screen, so the AppManager stack mirrors the screens between their onCreate and
 * onDestroy.
 */
package com.dalvavan.mvp.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannonor.utils.RxBus;
import com.dalvavan.app.Application;
import com.dalvavan.di.component.ActivityComponent;
import com.dalvavan.di.component.DaggerActivityComponent;
import com.dalvavan.event.RtmMsgReceiveEvent;
import com.dalvavan.mvp.entity.actionEntity.NewRtmActionEntity;
import com.dalvavan.utils.AppManager;
import com.dalvavan.utils.LanguageUtils;

import butterknife.ButterKnife;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of the app's screens: runs in the saved language, sets the layout, binds the views (kept
 * until the screen is gone, as subclasses use them after super.onDestroy), injects, then
 * initViews. Every RTM message reaches rtmEventHandler of every open screen on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built in onCreate just before initInjector, so it is null before that point and subclasses
     * may use it only from initInjector onward.
     */
    protected ActivityComponent mActivityComponent;
    /**
     * Set to false before super.onCreate to keep an opaque status bar.
     */
    protected boolean mIsStatusTranslucent = true;
    /**
     * Each open screen holds its own subscription, from the end of onCreate until onDestroy
     * cancels it.
     */
    private Subscription mRtmSubscription;

    public abstract int getLayoutId();

    public abstract void initInjector();

    public abstract void initViews();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, LanguageUtils.getCurrentLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The flag is read only here, so changing it after onCreate has no effect on the window.
        if (mIsStatusTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the bound views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        mActivityComponent = DaggerActivityComponent.builder()
                .applicationComponent(Application.getInstances().getApplicationComponent())
                .build();
        // initInjector runs before initViews, so injected fields are already set when the views
        // are wired.
        initInjector();
        initViews();
        mRtmSubscription = RxBus.getInstance().toObservable(RtmMsgReceiveEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        // A new Gson per message. A payload that does not parse as
                        // NewRtmActionEntity is logged and skipped here, rather than throwing out
                        // of the subscriber.
                        rtmEventHandler(new Gson().fromJson(event.getMessage(), NewRtmActionEntity.class));
                    } catch (JsonSyntaxException e) {
                        Log.i("AGORA_RTM", "not an action message: " + event.getMessage());
                    }
                });
    }

    /**
     * Handles one RTM message; screens that react to messages override it.
     */
    protected void rtmEventHandler(NewRtmActionEntity entity) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.cancelSubscription(mRtmSubscription);
        // When the last screen is removed, AppManager.isAppStart turns false.
        AppManager.getAppManager().removeActivity(this);
    }
}
