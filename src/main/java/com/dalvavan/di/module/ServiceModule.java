/*
 * Dagger module for the per-service scope that provides a Context, under the "Service" qualifier,
 * taken from the Service passed in at construction.
 */
package com.dalvavan.di.module;

import android.app.Service;
import android.content.Context;

import com.dalvavan.di.scope.ContextLife;
import com.dalvavan.di.scope.PerService;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {
    private Service mService;

    public ServiceModule(Service service) {
        mService = service;
    }
    @PerService
    @Provides
    @ContextLife("Service")
    public Context provideServiceContext(){

        // The service itself is returned as the Context.
        return mService;

    }
}
