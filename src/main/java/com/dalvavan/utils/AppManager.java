/*
 * Process-wide singleton stack of live activities, fed by BaseActivity's onCreate and onDestroy.
 * isAppStart reports whether any screen is currently registered.
 */
package com.dalvavan.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens; the app counts as started while one is open.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry. An activity that is not in the stack is ignored.
        mActivityStack.remove(activity);
    }

    public boolean isAppStart() {
        return !mActivityStack.isEmpty();
    }
}
