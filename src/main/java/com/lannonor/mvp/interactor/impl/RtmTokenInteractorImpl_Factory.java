/*
 * Enum singleton Factory whose get() builds a fresh RtmTokenInteractorImpl each call; create()
 * returns INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum RtmTokenInteractorImpl_Factory implements Factory<RtmTokenInteractorImpl> {
  INSTANCE;

  @Override
  public RtmTokenInteractorImpl get() {
    return new RtmTokenInteractorImpl();
  }

  public static Factory<RtmTokenInteractorImpl> create() {
    return INSTANCE;
  }
}
