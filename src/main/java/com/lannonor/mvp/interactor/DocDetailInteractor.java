/*
 * Requests the detail of one document by docId, reporting through a RequestCallBack and returning
 * a Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 获取签署文件详情
 */

public interface DocDetailInteractor<T> {

    Subscription getDocDetail(RequestCallBack<T> requestCallBack, String docId);
}
