/*
 * Enum singleton Factory whose get() builds a fresh ApolloConfigInteractorImpl on each call;
 * create() returns the one INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum ApolloConfigInteractorImpl_Factory implements Factory<ApolloConfigInteractorImpl> {
  INSTANCE;

  @Override
  public ApolloConfigInteractorImpl get() {
    return new ApolloConfigInteractorImpl();
  }

  public static Factory<ApolloConfigInteractorImpl> create() {
    return INSTANCE;
  }
}
