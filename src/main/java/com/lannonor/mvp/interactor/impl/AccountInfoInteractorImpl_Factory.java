/*
 * Enum singleton Factory whose get() builds a new AccountInfoInteractorImpl on every call;
 * create() hands back the shared INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum AccountInfoInteractorImpl_Factory implements Factory<AccountInfoInteractorImpl> {
  INSTANCE;

  @Override
  public AccountInfoInteractorImpl get() {
    return new AccountInfoInteractorImpl();
  }

  public static Factory<AccountInfoInteractorImpl> create() {
    return INSTANCE;
  }
}
