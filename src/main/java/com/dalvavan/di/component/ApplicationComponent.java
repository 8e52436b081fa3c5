/*
 * Dagger component for the whole app, scoped PerApp, exposing the application Context that
 * ApplicationModule provides under the ContextLife qualifier.
 */
package com.dalvavan.di.component;

import android.content.Context;

import com.dalvavan.di.module.ApplicationModule;
import com.dalvavan.di.scope.ContextLife;
import com.dalvavan.di.scope.PerApp;

import dagger.Component;

@PerApp
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    @ContextLife("Application")
    Context getApplication();
}
