/*
 * Looks up a file for a given customer through the injected interactor and hands the result to the
 * view. The constructor sets the inherited request type, and beforeRequest passes the expected
 * entity class up to the base class. getFileInfo starts the call, and success does the base
 * handling first and then calls the view.
 */
package com.lannonor.mvp.presenter.impl;

import com.lannonor.entity.FileInfoEntity;
import com.lannonor.mvp.interactor.FileInfoInteractor;
import com.lannonor.mvp.interactor.impl.FileInfoInteractorImpl;
import com.lannonor.mvp.presenter.base.BasePresenterImpl;
import com.lannonor.mvp.view.FileInfoView;

import javax.inject.Inject;

public class FileInfoPresenterImpl extends BasePresenterImpl<FileInfoView, FileInfoEntity> {
    private final String API_TYPE = "getFileInfo";
    private FileInfoInteractor mFileInfoInteractorImpl;

    @Inject
    public FileInfoPresenterImpl(FileInfoInteractorImpl mFileInfoInteractorImpl) {
        this.mFileInfoInteractorImpl = mFileInfoInteractorImpl;
        // reqType is fixed at construction, so "getFileInfo" is in place before any request method
        // runs.
        this.reqType = API_TYPE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void beforeRequest() {
        super.beforeRequest(FileInfoEntity.class);
    }
    public void getFileInfo(String customerId, String fileId) {
        // customerId and fileId go to the interactor as given; the new subscription replaces the
        // stored one.
        mSubscription = mFileInfoInteractorImpl.getFileInfo(this, customerId, fileId);
    }

    @Override
    public void success(FileInfoEntity data) {
        super.success(data);
        // The view callback follows the base success handling and receives the entity without any
        // null check here.
        mView.getFileInfoCompleted(data);
    }
}
