/*
 * Asks the injected interactor for an RtmTokenEntity for one user id and delivers the result to
 * the view. The constructor fixes the inherited request type, and beforeRequest gives the base
 * class the expected entity class. getRtmToken starts the call and stores its subscription, and
 * success performs the base handling before the view callback.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.RtmTokenEntity;
import com.lannonor.mvp.interactor.RtmTokenInteractor;
import com.lannonor.mvp.interactor.impl.RtmTokenInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.RtmTokenView;

import javax.inject.Inject;

public class RtmTokenPresenterImpl extends BasePresenterImpl<RtmTokenView, RtmTokenEntity> {
    private final String API_TYPE = "getRTMToken";
    private RtmTokenInteractor mRtmTokenInteractorImpl;

    @Inject
    public RtmTokenPresenterImpl(RtmTokenInteractorImpl mRtmTokenInteractorImpl) {
        this.mRtmTokenInteractorImpl = mRtmTokenInteractorImpl;
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(RtmTokenEntity.class);
    }
    public void getRtmToken(String userId) {
        // userId passes through as given; each call replaces the previously held subscription.
        mSubscription = mRtmTokenInteractorImpl.getRtmToken(this, userId);
    }

    @Override
    public void success(RtmTokenEntity data) {
        super.success(data);
        // No null check here; the view receives the entity exactly as success got it.
        mView.getRtmTokenCompleted(data);
    }
}
