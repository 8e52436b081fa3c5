/*
 * Loads a named configuration entry, given as cfgName, and reports it to a RequestCallBack.
 * RetrofitManager supplies the service for API_TYPE, the shared scheduler transformer is applied,
 * and the request starts as soon as it is subscribed. The caller keeps the returned Subscription
 * to cancel it.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.ApolloConfigEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.ApolloConfigInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * 获取apollo的配置
 */

public class ApolloConfigInteractorImpl implements ApolloConfigInteractor<ApolloConfigEntity> {

    /**
     * Service key handed to RetrofitManager.getInstance for this configuration request.
     */
    private final String API_TYPE = "getApolloConfig";

    @Inject
    public ApolloConfigInteractorImpl() {

    }

    @Override
    public Subscription getApolloConfig(final RequestCallBack<ApolloConfigEntity> requestCallBack, String cfgName) {
        return RetrofitManager.getInstance(API_TYPE)
                .getApolloConfig(cfgName)
                .compose(TransformUtils.<ApolloConfigEntity>defaultSchedulers())
                .subscribe(new Observer<ApolloConfigEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion failures reach the callback as a message only; the
                        // two-argument onError with a code is used just for server-reported
                        // errors.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(ApolloConfigEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // Only the first TenantError is passed on, even when the server sends
                            // several; with none, the localized request_failed text is reported
                            // instead.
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
