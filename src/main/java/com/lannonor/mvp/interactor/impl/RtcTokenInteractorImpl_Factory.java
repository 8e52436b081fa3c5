/*
 * Enum singleton Factory whose get() creates a new RtcTokenInteractorImpl per call; create()
 * returns INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum RtcTokenInteractorImpl_Factory implements Factory<RtcTokenInteractorImpl> {
  INSTANCE;

  @Override
  public RtcTokenInteractorImpl get() {
    return new RtcTokenInteractorImpl();
  }

  public static Factory<RtcTokenInteractorImpl> create() {
    return INSTANCE;
  }
}
