/*
 * Each call builds a fresh presenter and interactor and attaches an anonymous view that ignores
 * progress and only logs errors. It then fires the request. On completion the five ids are written
 * through AppUtils before either login starts, so they are stored by the time RTM and chat login
 * begin.
 */
package com.dalvavan.utils;

import android.content.Context;
import android.util.Log;

import com.lannonor.entity.SubjectInfoEntity;
import com.lannonor.mvp.interactor.impl.SubjectInfoInteractorImpl;
import com.lannonor.mvp.presenter.impl.SubjectInfoPresenterImpl;
import com.lannonor.mvp.view.SubjectInfoView;
import com.lannonor.utils.AppUtils;
import com.dalvavan.rtm.AgoraUtils;

/**
 * For a logged-in user, at the start and after the page's loginSuccess: fetches the subject info,
 * stores the ids the app reads, then logs in to RTM under the subject id and to chat under the
 * subject's account id. A failed request leaves the user logged in, with neither.
 */
public class LoginHelper {

    /**
     * Only the application context is captured by the callback, so a finishing screen passed in is
     * not kept alive by the pending request.
     */
    public static void login(Context context) {
        // ChatManager keeps the first context it is given for the life of the process.
        Context appContext = context.getApplicationContext();
        SubjectInfoPresenterImpl subjectInfoPresenter = new SubjectInfoPresenterImpl(new SubjectInfoInteractorImpl());
        subjectInfoPresenter.attachView(new SubjectInfoView() {
            @Override
            public void showProgress(String content) {}
            @Override
            public void hideProgress(String content) {}
            @Override
            public void showErrorMsg(String title, String content) {
                // Errors only reach the log. Nothing is retried, and previously stored ids stay as
                // they were.
                Log.i("LoginHelper", "showErrorMsg:" + content);
            }
            @Override
            public void getSubjectInfoCompleted(SubjectInfoEntity entity) {
                SubjectInfoEntity.DataBean data = entity.getData();
                AppUtils.setSubjectId(data.getSubjectId(), appContext);
                AppUtils.setResearcherId(data.getResearcherId(), appContext);
                AppUtils.setStudyId(data.getStudyId(), appContext);
                AppUtils.setTenantId(data.getTenantId(), appContext);
                AppUtils.setRtcChannelId(data.getRtcChannelId(), appContext);
                // RTM uses the subject id while chat uses accountId, two different ids from the
                // same answer.
                AgoraUtils.rtmLogin(appContext, data.getSubjectId());
                HuanXinUtils.login(data.getAccountId(), null);
            }
        });
        // The request is asynchronous; login returns before any id is stored.
        subjectInfoPresenter.getSubjectInfo();
    }
}
