/*
 * Supplies SubjectInfoPresenterImpl instances for Dagger. Each get call obtains a
 * SubjectInfoInteractorImpl from the provider and constructs the presenter with it. It then runs
 * the members injector on that presenter before returning it. The static create method only
 * packages the two supplied dependencies into a new factory.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.SubjectInfoInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SubjectInfoPresenterImpl_Factory implements Factory<SubjectInfoPresenterImpl> {
  private final MembersInjector<SubjectInfoPresenterImpl> subjectInfoPresenterImplMembersInjector;

  /**
   * Queried on every get call; this factory never keeps an interactor between calls.
   */
  private final Provider<SubjectInfoInteractorImpl> subjectInfoInteractorProvider;

  public SubjectInfoPresenterImpl_Factory(
      MembersInjector<SubjectInfoPresenterImpl> subjectInfoPresenterImplMembersInjector,
      Provider<SubjectInfoInteractorImpl> subjectInfoInteractorProvider) {
    this.subjectInfoPresenterImplMembersInjector = subjectInfoPresenterImplMembersInjector;
    this.subjectInfoInteractorProvider = subjectInfoInteractorProvider;
  }

  @Override
  public SubjectInfoPresenterImpl get() {
    // Constructor injection happens before member injection, so constructor code cannot depend on
    // injected members, and the same presenter instance is returned.
    return MembersInjectors.injectMembers(
        subjectInfoPresenterImplMembersInjector,
        new SubjectInfoPresenterImpl(subjectInfoInteractorProvider.get()));
  }

  public static Factory<SubjectInfoPresenterImpl> create(
      MembersInjector<SubjectInfoPresenterImpl> subjectInfoPresenterImplMembersInjector,
      Provider<SubjectInfoInteractorImpl> subjectInfoInteractorProvider) {
    return new SubjectInfoPresenterImpl_Factory(
        subjectInfoPresenterImplMembersInjector, subjectInfoInteractorProvider);
  }
}
