/*
 * Contract taking a docRegistrationNo and docConfigId, the same query parameters as
 * getDocConfigDetail; results arrive on the callback.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 获取文档配置信息
 */

public interface DocConfigDetailInteractor<T> {

    Subscription getDocConfigDetail(RequestCallBack<T> requestCallBack, String docRegistrationNo, String docConfigId);
}
