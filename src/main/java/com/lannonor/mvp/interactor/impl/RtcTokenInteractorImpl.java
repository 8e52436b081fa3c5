/*
 * Requests an RTC token for a channelId and userId and hands the result to a RequestCallBack.
 * RetrofitManager provides the service for API_TYPE, the shared scheduler transformer is applied,
 * and the request starts on subscription. The returned Subscription can be unsubscribed to cancel
 * it.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.RtcTokenInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * RTC Token获取
 */

public class RtcTokenInteractorImpl implements RtcTokenInteractor<RtcTokenEntity> {
    /**
     * Key passed to RetrofitManager.getInstance to select the service setup for the RTC token
     * call.
     */
    private final String API_TYPE = "getRTCToken";

    @Inject
    public RtcTokenInteractorImpl() {

    }

    @Override
    public Subscription getRtcToken(final RequestCallBack<RtcTokenEntity> requestCallBack, String channelId, String userId) {
        return RetrofitManager.getInstance(API_TYPE)
                .getRtcToken(channelId, userId)
                .compose(TransformUtils.<RtcTokenEntity>defaultSchedulers())
                .subscribe(new Observer<RtcTokenEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the token request are reported by message only, with no
                        // error code.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(RtcTokenEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // On an unsuccessful entity the first error's message and code are
                            // reported; a null or empty error list falls back to the localized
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
