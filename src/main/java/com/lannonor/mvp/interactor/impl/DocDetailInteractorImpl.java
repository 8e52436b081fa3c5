/*
 * Fetches the detail of the document named by docId and delivers it to a RequestCallBack. The
 * request is taken from RetrofitManager for API_TYPE, passed through the shared scheduler
 * transformer, and subscribed at once. The returned Subscription is how the caller cancels it.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.DocDetailEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.DocDetailInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * 获取签署文件详情
 */

public class DocDetailInteractorImpl implements DocDetailInteractor<DocDetailEntity> {
    /**
     * Key passed to RetrofitManager.getInstance to select the service setup for the detail call.
     */
    private final String API_TYPE = "getDocDetail";

    @Inject
    public DocDetailInteractorImpl() {

    }

    @Override
    public Subscription getDocDetail(final RequestCallBack<DocDetailEntity> requestCallBack, String docId) {
        return RetrofitManager.getInstance(API_TYPE)
                .getDocDetail(docId)
                .compose(TransformUtils.<DocDetailEntity>defaultSchedulers())
                .subscribe(new Observer<DocDetailEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the request pipeline come here and are reported by
                        // exception message only.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(DocDetailEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // A response marked unsuccessful reports the first TenantError's
                            // message and code; when no errors are listed, the generic
                            // request_failed string stands in.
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
