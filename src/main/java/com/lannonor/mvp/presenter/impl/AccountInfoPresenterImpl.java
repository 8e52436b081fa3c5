/*
 * Fetches account information through the injected interactor and hands the result to the view,
 * storing the account id from any response that carries data. The constructor sets the inherited
 * request type, and beforeRequest passes the expected entity class to the base class.
 * getAccountInfo starts the call and keeps its subscription, and success runs the base handling
 * before the view callback.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.mvp.interactor.AccountInfoInteractor;
import com.lannonor.mvp.interactor.impl.AccountInfoInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.AccountInfoView;
import com.lannonor.utils.AppUtils;

import javax.inject.Inject;

public class AccountInfoPresenterImpl extends BasePresenterImpl<AccountInfoView, AccountInfoEntity> {
    private final String API_TYPE = "getAccountInfoByToken";
    private AccountInfoInteractor mAccountInfoInteractorImpl;

    @Inject
    public AccountInfoPresenterImpl(AccountInfoInteractorImpl mAccountInfoInteractorImpl) {
        this.mAccountInfoInteractorImpl = mAccountInfoInteractorImpl;
        // reqType is inherited and is set at construction, so it already holds
        // "getAccountInfoByToken" before any request method runs.
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(AccountInfoEntity.class);
    }
    public void getAccountInfo() {
        // The interactor gets this presenter, so results return through success; the returned
        // subscription overwrites any earlier one.
        mSubscription = mAccountInfoInteractorImpl.getAccountInfo(this);
    }

    @Override
    public void success(AccountInfoEntity data) {
        super.success(data);
        // Both the entity and its nested data are checked, so a response without data still
        // reaches the view, just without updating the stored account id.
        if (data != null && data.getData() != null) {
            AppUtils.setAccountId(data.getData().getAccountId());
        }
        mView.getAccountInfoCompleted(data);
    }
}
