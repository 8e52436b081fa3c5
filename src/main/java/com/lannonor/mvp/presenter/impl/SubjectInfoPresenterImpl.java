/*
 * Fetches subject information through the injected interactor, without arguments, and forwards the
 * result to the view. The constructor sets the inherited request type, and beforeRequest passes
 * the expected entity class to the base class. getSubjectInfo starts the call and keeps its
 * subscription, and success runs the base handling before calling the view.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.SubjectInfoEntity;
import com.lannonor.mvp.interactor.SubjectInfoInteractor;
import com.lannonor.mvp.interactor.impl.SubjectInfoInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.SubjectInfoView;

import javax.inject.Inject;

public class SubjectInfoPresenterImpl extends BasePresenterImpl<SubjectInfoView, SubjectInfoEntity> {
    private final String API_TYPE = "getSubjectInfo";
    private SubjectInfoInteractor mSubjectInfoInteractorImpl;

    @Inject
    public SubjectInfoPresenterImpl(SubjectInfoInteractorImpl mSubjectInfoInteractorImpl) {
        this.mSubjectInfoInteractorImpl = mSubjectInfoInteractorImpl;
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(SubjectInfoEntity.class);
    }
    public void getSubjectInfo() {
        // The call takes only this presenter as its callback; the new subscription overwrites any
        // earlier one.
        mSubscription = mSubjectInfoInteractorImpl.getSubjectInfo(this);
    }

    @Override
    public void success(SubjectInfoEntity data) {
        super.success(data);
        // The entity reaches the view unchecked, after the base success handling.
        mView.getSubjectInfoCompleted(data);
    }
}
