/*
 * Sends a request for a task id through the injected interactor and passes the reply, typed as
 * BaseErrorEntity, to the view. The constructor sets the inherited request type, and beforeRequest
 * gives the base class that entity class. toBeSign starts the call and stores its subscription,
 * and success performs the base handling before the view callback.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.base.BaseErrorEntity;
import com.lannonor.mvp.interactor.ToBeSignInteractor;
import com.lannonor.mvp.interactor.impl.ToBeSignInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.ToBeSignView;

import javax.inject.Inject;

public class ToBeSignPresenterImpl extends BasePresenterImpl<ToBeSignView, BaseErrorEntity> {
    private final String API_TYPE = "toBeSign";
    private ToBeSignInteractor mToBeSignInteractorImpl;

    @Inject
    public ToBeSignPresenterImpl(ToBeSignInteractorImpl mToBeSignInteractorImpl) {
        this.mToBeSignInteractorImpl = mToBeSignInteractorImpl;
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(BaseErrorEntity.class);
    }
    public void toBeSign(String taskId) {
        // taskId goes to the interactor as given; a repeat call replaces the stored subscription.
        mSubscription = mToBeSignInteractorImpl.toBeSign(this, taskId);
    }

    @Override
    public void success(BaseErrorEntity data) {
        super.success(data);
        // The reply is passed on without a null check here.
        mView.toBeSignCompleted(data);
    }
}
