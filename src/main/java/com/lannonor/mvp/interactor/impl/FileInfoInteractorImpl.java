/*
 * Looks up file info for a customerId and fileId and reports it to a RequestCallBack.
 * RetrofitManager supplies the service keyed by API_TYPE, the shared scheduler transformer is
 * applied, and the call runs once subscribed. The caller holds the returned Subscription to
 * cancel.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.FileInfoEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.FileInfoInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * 根据fileId获取文件信息
 */

public class FileInfoInteractorImpl implements FileInfoInteractor<FileInfoEntity> {

    /**
     * Key for RetrofitManager.getInstance that picks the service setup for the file lookup.
     */
    private final String API_TYPE = "getFileInfo";

    @Inject
    public FileInfoInteractorImpl() {

    }

    @Override
    public Subscription getFileInfo(final RequestCallBack<FileInfoEntity> requestCallBack, String customerId, String fileId) {
        return RetrofitManager.getInstance(API_TYPE)
                .getFileInfo(customerId, fileId)
                .compose(TransformUtils.<FileInfoEntity>defaultSchedulers())
                .subscribe(new Observer<FileInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request itself reach the callback as a message with no
                        // accompanying code.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(FileInfoEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // When the entity reports failure, the first error's message and code
                            // go to the callback; with a null or empty list the localized
                            // request_failed text is used.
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
