/*
 * Creates DocDetailPresenterImpl objects for Dagger. On each get it pulls a
 * DocDetailInteractorImpl from the provider and builds the presenter with it. It then runs the
 * members injector over the new presenter and returns it. create is a static shortcut that stores
 * the same two dependencies in a new factory.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.DocDetailInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DocDetailPresenterImpl_Factory implements Factory<DocDetailPresenterImpl> {
  private final MembersInjector<DocDetailPresenterImpl> docDetailPresenterImplMembersInjector;

  /**
   * Read once per get call, so each presenter receives whatever interactor the provider yields at
   * that moment.
   */
  private final Provider<DocDetailInteractorImpl> docDetailInteractorProvider;

  public DocDetailPresenterImpl_Factory(
      MembersInjector<DocDetailPresenterImpl> docDetailPresenterImplMembersInjector,
      Provider<DocDetailInteractorImpl> docDetailInteractorProvider) {
    this.docDetailPresenterImplMembersInjector = docDetailPresenterImplMembersInjector;
    this.docDetailInteractorProvider = docDetailInteractorProvider;
  }

  @Override
  public DocDetailPresenterImpl get() {
    // The order matters: constructor injection first, then member injection on the finished
    // object, which is then returned.
    return MembersInjectors.injectMembers(
        docDetailPresenterImplMembersInjector,
        new DocDetailPresenterImpl(docDetailInteractorProvider.get()));
  }

  public static Factory<DocDetailPresenterImpl> create(
      MembersInjector<DocDetailPresenterImpl> docDetailPresenterImplMembersInjector,
      Provider<DocDetailInteractorImpl> docDetailInteractorProvider) {
    return new DocDetailPresenterImpl_Factory(
        docDetailPresenterImplMembersInjector, docDetailInteractorProvider);
  }
}
