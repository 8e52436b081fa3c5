/*
 * Posts the given body string to toBeSign through the service chosen by API_TYPE, with
 * TransformUtils.defaultSchedulers, and reports the plain BaseErrorEntity answer. The mapping is
 * the same as for the other interactors. A thrown failure goes to onError(message). success false
 * goes to onError(message, code) from the first error, or to the request_failed string when there
 * are no errors. Only success true reaches the callback's success.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.base.BaseErrorEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.ToBeSignInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * To be signed
 */

public class ToBeSignInteractorImpl implements ToBeSignInteractor<BaseErrorEntity> {
    /**
     * Key passed to RetrofitManager.getInstance for this request.
     */
    private final String API_TYPE = "toBeSign";

    @Inject
    public ToBeSignInteractorImpl() {

    }

    @Override
    public Subscription toBeSign(final RequestCallBack<BaseErrorEntity> requestCallBack, String body) {
        // The body string becomes the POST body through the @Body parameter of Api.toBeSign.
        return RetrofitManager.getInstance(API_TYPE)
                .toBeSign(body)
                .compose(TransformUtils.<BaseErrorEntity>defaultSchedulers())
                .subscribe(new Observer<BaseErrorEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null for exceptions created without a message.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseErrorEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            ArrayList<TenantError> errors = entity.getErrors();
                            if (errors != null && errors.size() > 0) {
                                // Example: with errors holding two entries, only the first entry's
                                // message and code are passed on.
                                requestCallBack.onError(errors.get(0).getMessage(), errors.get(0).getCode());
                            } else {
                                requestCallBack.onError(LannoNorApp.getInstances().getString(R.string.request_failed));
                            }
                        }
                    }
                });
    }
}
