/*
 * Requests an RTM token for one userId and reports it to a RequestCallBack. The call is obtained
 * from RetrofitManager keyed by API_TYPE, passed through the shared scheduler transformer, and
 * subscribed at once. The caller cancels through the returned Subscription.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.RtmTokenEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.RtmTokenInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * RTM Token获取
 */

public class RtmTokenInteractorImpl implements RtmTokenInteractor<RtmTokenEntity> {
    /**
     * Key given to RetrofitManager.getInstance to pick the service setup for the RTM token call.
     */
    private final String API_TYPE = "getRTMToken";

    @Inject
    public RtmTokenInteractorImpl() {

    }

    @Override
    public Subscription getRtmToken(final RequestCallBack<RtmTokenEntity> requestCallBack, String userId) {
        return RetrofitManager.getInstance(API_TYPE)
                .getRtmToken(userId)
                .compose(TransformUtils.<RtmTokenEntity>defaultSchedulers())
                .subscribe(new Observer<RtmTokenEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request pipeline reach the callback as the exception
                        // message alone.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(RtmTokenEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // Only the first TenantError of a failed response is reported, with
                            // message and code; with no errors listed, the generic request_failed
                            // string is used.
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
