/*
 * Produces FileInfoPresenterImpl instances for Dagger's Factory contract. Every get call obtains a
 * FileInfoInteractorImpl from the provider and constructs the presenter with it. It then applies
 * the members injector to that presenter and returns it. The static create method simply builds a
 * factory around the two supplied dependencies.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.FileInfoInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FileInfoPresenterImpl_Factory implements Factory<FileInfoPresenterImpl> {
  private final MembersInjector<FileInfoPresenterImpl> fileInfoPresenterImplMembersInjector;

  /**
   * Consulted on each get call, never cached by this factory.
   */
  private final Provider<FileInfoInteractorImpl> fileInfoInteractorProvider;

  public FileInfoPresenterImpl_Factory(
      MembersInjector<FileInfoPresenterImpl> fileInfoPresenterImplMembersInjector,
      Provider<FileInfoInteractorImpl> fileInfoInteractorProvider) {
    this.fileInfoPresenterImplMembersInjector = fileInfoPresenterImplMembersInjector;
    this.fileInfoInteractorProvider = fileInfoInteractorProvider;
  }

  @Override
  public FileInfoPresenterImpl get() {
    // Member injection runs on the already constructed presenter, and the same instance is
    // returned.
    return MembersInjectors.injectMembers(
        fileInfoPresenterImplMembersInjector,
        new FileInfoPresenterImpl(fileInfoInteractorProvider.get()));
  }

  public static Factory<FileInfoPresenterImpl> create(
      MembersInjector<FileInfoPresenterImpl> fileInfoPresenterImplMembersInjector,
      Provider<FileInfoInteractorImpl> fileInfoInteractorProvider) {
    return new FileInfoPresenterImpl_Factory(
        fileInfoPresenterImplMembersInjector, fileInfoInteractorProvider);
  }
}
