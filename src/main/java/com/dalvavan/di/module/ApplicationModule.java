/*
 * Dagger module for the per-app scope that provides the application Context, under the
 * "Application" qualifier, taken from the Application object passed in at construction.
 */
package com.dalvavan.di.module;

import android.content.Context;

import com.dalvavan.app.Application;
import com.dalvavan.di.scope.ContextLife;
import com.dalvavan.di.scope.PerApp;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    private Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @PerApp
    @Provides
    @ContextLife("Application")
    public Context provideApplicationContext() {
        // Returns the application-level context rather than the Application object, so the
        // provided context is not tied to any screen.
        return mApplication.getApplicationContext();
    }
}
