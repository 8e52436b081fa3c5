/*
 * Uploads a file as a map of named RequestBody parts and reports the server's reply to a
 * RequestCallBack. The upload call comes from RetrofitManager under API_TYPE, is composed with the
 * shared scheduler transformer, and is subscribed immediately. The returned Subscription lets the
 * caller abandon the upload.
 */
package com.lannonor.mvp.interactor.impl;

import com.lannonor.R;
import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.FileUploadEntity;
import com.lannonor.entity.base.TenantError;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.FileUploadInteractor;
import com.lannonor.repository.network.RetrofitManager;
import com.lannonor.utils.TransformUtils;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;

/**
 * 文件上传
 */

public class FileUploadInteractorImpl implements FileUploadInteractor<FileUploadEntity> {
    /**
     * Key handed to RetrofitManager.getInstance to choose the service setup for uploads.
     */
    private final String API_TYPE = "fileUpload";

    @Inject
    public FileUploadInteractorImpl() {

    }

    @Override
    public Subscription fileUpload(final RequestCallBack<FileUploadEntity> requestCallBack, Map<String, RequestBody> requestBodyMap) {
        return RetrofitManager.getInstance(API_TYPE)
                .fileUpload(requestBodyMap)
                .compose(TransformUtils.<FileUploadEntity>defaultSchedulers())
                .subscribe(new Observer<FileUploadEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or conversion failures during the upload are reported through
                        // the message-only onError, without a code.
                        requestCallBack.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(FileUploadEntity entity) {
                        if (entity.isSuccess()) {
                            requestCallBack.success(entity);
                        } else {
                            // A rejected upload reports only the first listed error with its
                            // message and code; if the list is null or empty, the generic
                            // request_failed string is sent.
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
