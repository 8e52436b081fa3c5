/*
 * Fetches the current account's info over the network and reports the outcome to a
 * RequestCallBack. The call comes from RetrofitManager keyed by API_TYPE, passes through the
 * shared scheduler transformer, and is subscribed at once. The returned Subscription lets the
 * caller cancel it.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.AccountInfoInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

public class AccountInfoInteractorImpl implements AccountInfoInteractor<AccountInfoEntity> {

    /**
     * Key passed to RetrofitManager.getInstance to select the service setup for this request.
     */
    private final String API_TYPE = "getAccountInfoByToken";

    @Inject
    public AccountInfoInteractorImpl() {

    }

    @Override
    public Subscription getAccountInfo(final RequestCallBack<AccountInfoEntity> requestCallBack) {
        return RetrofitManager.getInstance(API_TYPE)
                .getAccountInfo()
                .compose(TransformUtils.<AccountInfoEntity>defaultSchedulers())
                .subscribe(new Observer<AccountInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures land here and forward only the exception
                        // message, with no error code.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(AccountInfoEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // A failed response reports just its first listed error, with message
                            // and code; a null or empty list falls back to the generic
                            // request_failed string.
                            ArrayList<TenantError> errors = entity.getErrors();
                            if (errors != null && errors.size() > 0) {
                                requestCallBack.onError(errors.get(0).getMessage(), errors.get(0).getCode());
                            } else {
                                requestCallBack.onError(LannoNorApp.getInstances().getString(R.string.request_failed));
                            }
                        }
                    }
                });
    }
}
