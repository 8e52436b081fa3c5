/*
 * Starts the app: after the base class's onCreate it records itself as the shared instance, builds
 * the application Dagger component around itself, then starts Fresco and HuanXinUtils.
 */
package com.dalvavan.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lannonor.app.LannoNorApp;
import com.dalvavan.di.component.ApplicationComponent;
import com.dalvavan.di.component.DaggerApplicationComponent;
import com.dalvavan.di.module.ApplicationModule;
import com.dalvavan.utils.HuanXinUtils;

/**
 * The app's Application: the same object LannoNorApp.getInstances() returns.
 */
public class Application extends LannoNorApp {
    /**
     * Null until onCreate runs, so getInstances returns null before that.
     */
    private static Application sInstance;
    private ApplicationComponent mApplicationComponent;

    public static Application getInstances() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Built after sInstance is set; getApplicationComponent returns null until this line has
        // run.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        Fresco.initialize(this);
        HuanXinUtils.init(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }
}
