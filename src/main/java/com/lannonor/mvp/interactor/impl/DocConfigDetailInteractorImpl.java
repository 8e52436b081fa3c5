/*
 * Fetches a document's configuration details, identified by a registration number and a config id,
 * and passes the result to a RequestCallBack. RetrofitManager provides the service for API_TYPE,
 * the shared scheduler transformer is composed in, and the subscription begins right away. Callers
 * can cancel through the returned Subscription.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.DocConfigDetailEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.DocConfigDetailInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * 获取文档配置信息
 */

public class DocConfigDetailInteractorImpl implements DocConfigDetailInteractor<DocConfigDetailEntity> {

    /**
     * Key given to RetrofitManager.getInstance to pick the service setup for this detail request.
     */
    private final String API_TYPE = "getDocConfigDetail";

    @Inject
    public DocConfigDetailInteractorImpl() {

    }

    @Override
    public Subscription getDocConfigDetail(final RequestCallBack<DocConfigDetailEntity> requestCallBack, String docRegistrationNo, String docConfigId) {
        return RetrofitManager.getInstance(API_TYPE)
                .getDocConfigDetail(docRegistrationNo, docConfigId)
                .compose(TransformUtils.<DocConfigDetailEntity>defaultSchedulers())
                .subscribe(new Observer<DocConfigDetailEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the call itself, such as network or parsing errors, are
                        // forwarded as a message with no code.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(DocConfigDetailEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // For an unsuccessful entity only the first error's message and code
                            // are reported; an absent or empty list yields the localized
                            // request_failed message.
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
