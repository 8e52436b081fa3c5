/*
 * Enum singleton Factory whose get() builds a new FileUploadInteractorImpl on each call; create()
 * returns the shared INSTANCE.
 */
package com.lannonor.mvp.interactor.impl;

import dagger.internal.Factory;

public enum FileUploadInteractorImpl_Factory implements Factory<FileUploadInteractorImpl> {
  INSTANCE;

  @Override
  public FileUploadInteractorImpl get() {
    return new FileUploadInteractorImpl();
  }

  public static Factory<FileUploadInteractorImpl> create() {
    return INSTANCE;
  }
}
