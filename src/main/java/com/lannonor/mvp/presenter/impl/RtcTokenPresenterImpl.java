/*
 * Asks the injected interactor for an RtcTokenEntity for a channel name and uid, then passes the
 * result to the view. Construction sets the inherited request type, and beforeRequest registers
 * the entity class with the base class. getRtcToken starts the call and keeps its subscription,
 * and success calls the base handling before the view.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.mvp.interactor.RtcTokenInteractor;
import com.lannonor.mvp.interactor.impl.RtcTokenInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.RtcTokenView;

import javax.inject.Inject;

public class RtcTokenPresenterImpl extends BasePresenterImpl<RtcTokenView, RtcTokenEntity> {
    private final String API_TYPE = "getRTCToken";
    private RtcTokenInteractor mRtcTokenInteractorImpl;

    @Inject
    public RtcTokenPresenterImpl(RtcTokenInteractorImpl mRtcTokenInteractorImpl) {
        this.mRtcTokenInteractorImpl = mRtcTokenInteractorImpl;
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(RtcTokenEntity.class);
    }
    public void getRtcToken(String channelName, String uid) {
        // Both strings reach the interactor unchanged; a later call overwrites the stored
        // subscription without this class touching the earlier one.
        mSubscription = mRtcTokenInteractorImpl.getRtcToken(this, channelName, uid);
    }

    @Override
    public void success(RtcTokenEntity data) {
        super.success(data);
        // The entity is handed on without a null check in this class.
        mView.getRtcTokenCompleted(data);
    }
}
