/*
 * Presenters extend this and hand themselves to an interactor as the RequestCallBack.
 * beforeRequest shows progress, and success and both error paths hide it, with errors forwarded to
 * showErrorMsg. The two-argument onError drops the code and takes the one-argument path.
 */
package com.lannonor.mvp.presenter.base;

import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.view.base.BaseView;

import rx.Subscription;

/**
 * Request callback shared by the presenters: it tells the attached view about progress and
 * errors, tagged with the presenter's reqType.
 */
public class BasePresenterImpl<T extends BaseView, E> implements RequestCallBack<E> {
    protected T mView;
    protected Subscription mSubscription;
    /**
     * Tag passed to every view call; it stays null unless a subclass sets it.
     */
    protected String reqType;

    /**
     * Must run before any request, since every callback calls methods on mView.
     */
    public void attachView(T view) {
        mView = view;
    }

    public void onCreate() {
    }

    public void beforeRequest(Class<E> entityClass) {
        mView.showProgress(reqType);
    }

    @Override
    public void success(E data) {
        mView.hideProgress(reqType);
    }

    @Override
    public void onError(String message) {
        mView.hideProgress(reqType);
        mView.showErrorMsg(reqType, message);
    }

    @Override
    public void onError(String message, String code) {
        onError(message);
    }
}
