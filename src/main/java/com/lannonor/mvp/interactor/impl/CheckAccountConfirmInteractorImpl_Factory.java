/*
 * Enum singleton Factory whose get() creates a new CheckAccountConfirmInteractorImpl each time it
 * is called; create() returns the shared INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum CheckAccountConfirmInteractorImpl_Factory implements Factory<CheckAccountConfirmInteractorImpl> {
  INSTANCE;

  @Override
  public CheckAccountConfirmInteractorImpl get() {
    return new CheckAccountConfirmInteractorImpl();
  }

  public static Factory<CheckAccountConfirmInteractorImpl> create() {
    return INSTANCE;
  }
}
