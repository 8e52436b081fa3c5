/*
 * Implements ApplicationComponent: the builder takes the ApplicationModule, and getApplication is
 * served by a cached provider over the module's context factory.
 */
package com.dalvavan.di.component;

import android.content.Context;

import com.dalvavan.di.module.ApplicationModule;
import com.dalvavan.di.module.ApplicationModule_ProvideApplicationContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private DaggerApplicationComponent(Builder builder) {
    // DoubleCheck.provider calls the factory once and returns that same Context on every later
    // get, which is what the PerApp scope asks for.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context getApplication() {
    return provideApplicationContextProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when no module was set; applicationModule already refuses null,
     * so this only catches a missing call.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
