/*
 * Sends getSubjectInfo through the Retrofit service chosen by API_TYPE, applies
 * TransformUtils.defaultSchedulers and turns each answer into one callback call. A network or
 * parse failure goes to onError(message) with the exception's message. An answer with success
 * false goes to onError(message, code) from its first error, or to onError with the request_failed
 * string when errors is null or empty. Only success true reaches success.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.SubjectInfoEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.SubjectInfoInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * 获取主体信息
 */

public class SubjectInfoInteractorImpl implements SubjectInfoInteractor<SubjectInfoEntity> {
    /**
     * Key passed to RetrofitManager.getInstance for this request.
     */
    private final String API_TYPE = "getSubjectInfo";

    @Inject
    public SubjectInfoInteractorImpl() {

    }

    @Override
    public Subscription getSubjectInfo(final RequestCallBack<SubjectInfoEntity> requestCallBack) {
        return RetrofitManager.getInstance(API_TYPE)
                .getSubjectInfo()
                .compose(TransformUtils.<SubjectInfoEntity>defaultSchedulers())
                .subscribe(new Observer<SubjectInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null for exceptions created without a message.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(SubjectInfoEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            ArrayList<TenantError> errors = entity.getErrors();
                            if (errors != null && errors.size() > 0) {
                                // Example: errors holding two entries reports only the first
                                // entry's message and code; the rest are dropped.
                                requestCallBack.onError(errors.get(0).getMessage(), errors.get(0).getCode());
                            } else {
                                requestCallBack.onError(LannoNorApp.getInstances().getString(R.string.request_failed));
                            }
                        }
                    }
                });
    }
}
