/*
 * Stores itself in a static field in onCreate, so library code without a Context, such as
 * RetrofitManager's token lookup, can reach the application. getInstances returns null before
 * then.
 */
package com.lannonor.app;

import android.app.Application;

/**
 * Application base of the library layer: keeps the one application object for static helpers.
 */
public class LannoNorApp extends Application {
    private static LannoNorApp sInstance;

    public static LannoNorApp getInstances() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
