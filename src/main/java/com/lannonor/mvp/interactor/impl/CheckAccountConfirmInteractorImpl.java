/*
 * Asks the server whether the account given by accountId is confirmed, and routes the reply to a
 * RequestCallBack. The request is obtained from RetrofitManager under API_TYPE, run through the
 * shared scheduler transformer, and subscribed immediately. The Subscription it returns can be
 * unsubscribed to drop the call.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.CheckAccountConfirmEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.CheckAccountConfirmInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

public class CheckAccountConfirmInteractorImpl implements CheckAccountConfirmInteractor<CheckAccountConfirmEntity> {

    /**
     * Key that RetrofitManager.getInstance uses to choose the service setup for the confirmation
     * check.
     */
    private final String API_TYPE = "checkAccountConfirm";

    @Inject
    public CheckAccountConfirmInteractorImpl() {

    }

    @Override
    public Subscription checkAccountConfirm(final RequestCallBack<CheckAccountConfirmEntity> requestCallBack, String accountId) {
        return RetrofitManager.getInstance(API_TYPE)
                .checkAccountConfirm(accountId)
                .compose(TransformUtils.<CheckAccountConfirmEntity>defaultSchedulers())
                .subscribe(new Observer<CheckAccountConfirmEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the request itself arrive here and are reported by
                        // message alone, without any error code.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(CheckAccountConfirmEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // An unsuccessful entity is reported through its first error's message
                            // and code; when the error list is null or empty, the generic
                            // request_failed string is sent instead.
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
