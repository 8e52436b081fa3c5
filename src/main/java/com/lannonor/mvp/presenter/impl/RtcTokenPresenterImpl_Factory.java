/*
 * Gives Dagger RtcTokenPresenterImpl instances. Each get call draws an RtcTokenInteractorImpl from
 * its provider and builds the presenter with it. The members injector then completes the
 * presenter, which is returned. The static create method just holds both dependencies in a new
 * factory instance.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.RtcTokenInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RtcTokenPresenterImpl_Factory implements Factory<RtcTokenPresenterImpl> {
  private final MembersInjector<RtcTokenPresenterImpl> rtcTokenPresenterImplMembersInjector;

  /**
   * The provider is asked anew on every get, not when the factory is built.
   */
  private final Provider<RtcTokenInteractorImpl> rtcTokenInteractorProvider;

  public RtcTokenPresenterImpl_Factory(
      MembersInjector<RtcTokenPresenterImpl> rtcTokenPresenterImplMembersInjector,
      Provider<RtcTokenInteractorImpl> rtcTokenInteractorProvider) {
    this.rtcTokenPresenterImplMembersInjector = rtcTokenPresenterImplMembersInjector;
    this.rtcTokenInteractorProvider = rtcTokenInteractorProvider;
  }

  @Override
  public RtcTokenPresenterImpl get() {
    // The constructor argument comes first, member injection second, and injectMembers returns
    // that same presenter.
    return MembersInjectors.injectMembers(
        rtcTokenPresenterImplMembersInjector,
        new RtcTokenPresenterImpl(rtcTokenInteractorProvider.get()));
  }

  public static Factory<RtcTokenPresenterImpl> create(
      MembersInjector<RtcTokenPresenterImpl> rtcTokenPresenterImplMembersInjector,
      Provider<RtcTokenInteractorImpl> rtcTokenInteractorProvider) {
    return new RtcTokenPresenterImpl_Factory(
        rtcTokenPresenterImplMembersInjector, rtcTokenInteractorProvider);
  }
}
