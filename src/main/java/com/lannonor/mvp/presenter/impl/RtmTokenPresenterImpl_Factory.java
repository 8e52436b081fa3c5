/*
 * Builds RtmTokenPresenterImpl objects under Dagger's Factory interface. For each get, it takes an
 * RtmTokenInteractorImpl from the provider and constructs the presenter with it. The members
 * injector then fills in the presenter's members before it is returned. create is a static helper
 * that keeps the two dependencies in a new factory.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.RtmTokenInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RtmTokenPresenterImpl_Factory implements Factory<RtmTokenPresenterImpl> {
  private final MembersInjector<RtmTokenPresenterImpl> rtmTokenPresenterImplMembersInjector;

  /**
   * Used once per get call, so the factory keeps no interactor of its own.
   */
  private final Provider<RtmTokenInteractorImpl> rtmTokenInteractorProvider;

  public RtmTokenPresenterImpl_Factory(
      MembersInjector<RtmTokenPresenterImpl> rtmTokenPresenterImplMembersInjector,
      Provider<RtmTokenInteractorImpl> rtmTokenInteractorProvider) {
    this.rtmTokenPresenterImplMembersInjector = rtmTokenPresenterImplMembersInjector;
    this.rtmTokenInteractorProvider = rtmTokenInteractorProvider;
  }

  @Override
  public RtmTokenPresenterImpl get() {
    // The presenter is fully constructed before member injection, and injectMembers returns the
    // same object.
    return MembersInjectors.injectMembers(
        rtmTokenPresenterImplMembersInjector,
        new RtmTokenPresenterImpl(rtmTokenInteractorProvider.get()));
  }

  public static Factory<RtmTokenPresenterImpl> create(
      MembersInjector<RtmTokenPresenterImpl> rtmTokenPresenterImplMembersInjector,
      Provider<RtmTokenInteractorImpl> rtmTokenInteractorProvider) {
    return new RtmTokenPresenterImpl_Factory(
        rtmTokenPresenterImplMembersInjector, rtmTokenInteractorProvider);
  }
}
