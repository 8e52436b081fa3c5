/*
 * Offers two version checks, a test one keyed by nationId and a production one sending a prepared
 * OkHttp RequestBody, both reporting through a RequestCallBack.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import okhttp3.RequestBody;

import rx.Subscription;

/**
 * 版本信息检查
 */

public interface VersionCheckInteractor<T> {

    Subscription getTestVersionCheck(RequestCallBack<T> requestCallBack, String nationId);

    Subscription getProductVersionCheck(RequestCallBack<T> requestCallBack, RequestBody requestBody);
}
