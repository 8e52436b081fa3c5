/*
 * Enum singleton Factory whose get() builds a new DocDetailInteractorImpl on every call; create()
 * returns the shared INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum DocDetailInteractorImpl_Factory implements Factory<DocDetailInteractorImpl> {
  INSTANCE;

  @Override
  public DocDetailInteractorImpl get() {
    return new DocDetailInteractorImpl();
  }

  public static Factory<DocDetailInteractorImpl> create() {
    return INSTANCE;
  }
}
