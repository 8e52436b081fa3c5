/*
 * Creates ToBeSignPresenterImpl instances for Dagger. Every get draws a ToBeSignInteractorImpl
 * from the provider and builds the presenter around it. The members injector then completes that
 * presenter, which is returned. The static create method simply stores both dependencies in a new
 * factory.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.ToBeSignInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ToBeSignPresenterImpl_Factory implements Factory<ToBeSignPresenterImpl> {
  private final MembersInjector<ToBeSignPresenterImpl> toBeSignPresenterImplMembersInjector;

  /**
   * Called anew on each get, so the provider decides whether interactors are shared.
   */
  private final Provider<ToBeSignInteractorImpl> toBeSignInteractorProvider;

  public ToBeSignPresenterImpl_Factory(
      MembersInjector<ToBeSignPresenterImpl> toBeSignPresenterImplMembersInjector,
      Provider<ToBeSignInteractorImpl> toBeSignInteractorProvider) {
    this.toBeSignPresenterImplMembersInjector = toBeSignPresenterImplMembersInjector;
    this.toBeSignInteractorProvider = toBeSignInteractorProvider;
  }

  @Override
  public ToBeSignPresenterImpl get() {
    // Member injection runs on the constructed presenter, and injectMembers hands back that same
    // instance.
    return MembersInjectors.injectMembers(
        toBeSignPresenterImplMembersInjector,
        new ToBeSignPresenterImpl(toBeSignInteractorProvider.get()));
  }

  public static Factory<ToBeSignPresenterImpl> create(
      MembersInjector<ToBeSignPresenterImpl> toBeSignPresenterImplMembersInjector,
      Provider<ToBeSignInteractorImpl> toBeSignInteractorProvider) {
    return new ToBeSignPresenterImpl_Factory(
        toBeSignPresenterImplMembersInjector, toBeSignInteractorProvider);
  }
}
