/*
 * Requests one document's detail by id through the injected interactor and forwards the result to
 * the view. The constructor fixes the inherited request type, and beforeRequest hands the expected
 * entity class to the base class. getDocDetail starts the call and stores its subscription, and
 * success runs the base handling before the view callback.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.DocDetailEntity;
import com.lannonor.mvp.interactor.DocDetailInteractor;
import com.lannonor.mvp.interactor.impl.DocDetailInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.DocDetailView;

import javax.inject.Inject;

public class DocDetailPresenterImpl extends BasePresenterImpl<DocDetailView, DocDetailEntity> {
    private final String API_TYPE = "getDocDetail";
    private DocDetailInteractor mDocDetailInteractorImpl;

    @Inject
    public DocDetailPresenterImpl(DocDetailInteractorImpl mDocDetailInteractorImpl) {
        this.mDocDetailInteractorImpl = mDocDetailInteractorImpl;
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(DocDetailEntity.class);
    }
    public void getDocDetail(String docId) {
        // docId is forwarded unchanged; each call replaces the previously stored subscription.
        mSubscription = mDocDetailInteractorImpl.getDocDetail(this, docId);
    }

    @Override
    public void success(DocDetailEntity data) {
        super.success(data);
        // Unlike the account presenter, the data goes to the view with no null check here.
        mView.getDocDetailCompleted(data);
    }
}
