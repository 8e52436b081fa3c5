/*
 * Enum singleton Factory whose get() builds a new DocConfigDetailInteractorImpl per call; create()
 * returns the single INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum DocConfigDetailInteractorImpl_Factory implements Factory<DocConfigDetailInteractorImpl> {
  INSTANCE;

  @Override
  public DocConfigDetailInteractorImpl get() {
    return new DocConfigDetailInteractorImpl();
  }

  public static Factory<DocConfigDetailInteractorImpl> create() {
    return INSTANCE;
  }
}
