/*
 * Supplies AccountInfoPresenterImpl instances through Dagger's Factory interface. Each get call
 * takes an interactor from the provider and passes it to the presenter's constructor. It then lets
 * the members injector fill in the presenter's injected members before returning it. The static
 * create method only wraps the two given dependencies in a new factory.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.mvp.interactor.impl.AccountInfoInteractorImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AccountInfoPresenterImpl_Factory implements Factory<AccountInfoPresenterImpl> {
  private final MembersInjector<AccountInfoPresenterImpl>
      accountInfoPresenterImplMembersInjector;

  /**
   * Queried again on every get call rather than once when the factory is built.
   */
  private final Provider<AccountInfoInteractorImpl> accountInfoInteractorProvider;

  public AccountInfoPresenterImpl_Factory(
      MembersInjector<AccountInfoPresenterImpl> accountInfoPresenterImplMembersInjector,
      Provider<AccountInfoInteractorImpl> accountInfoInteractorProvider) {
    this.accountInfoPresenterImplMembersInjector = accountInfoPresenterImplMembersInjector;
    this.accountInfoInteractorProvider = accountInfoInteractorProvider;
  }

  @Override
  public AccountInfoPresenterImpl get() {
    // The constructor runs before member injection, so it cannot rely on field-injected members;
    // injectMembers hands back the same instance it was given.
    return MembersInjectors.injectMembers(
        accountInfoPresenterImplMembersInjector,
        new AccountInfoPresenterImpl(accountInfoInteractorProvider.get()));
  }

  public static Factory<AccountInfoPresenterImpl> create(
      MembersInjector<AccountInfoPresenterImpl> accountInfoPresenterImplMembersInjector,
      Provider<AccountInfoInteractorImpl> accountInfoInteractorProvider) {
    return new AccountInfoPresenterImpl_Factory(
        accountInfoPresenterImplMembersInjector, accountInfoInteractorProvider);
  }
}
