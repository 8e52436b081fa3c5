/*
 * Enum singleton Factory whose get() creates a fresh FileInfoInteractorImpl each call; create()
 * returns INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum FileInfoInteractorImpl_Factory implements Factory<FileInfoInteractorImpl> {
  INSTANCE;

  @Override
  public FileInfoInteractorImpl get() {
    return new FileInfoInteractorImpl();
  }

  public static Factory<FileInfoInteractorImpl> create() {
    return INSTANCE;
  }
}
