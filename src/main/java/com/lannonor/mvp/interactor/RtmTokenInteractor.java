/*
 * Requests an RTM token for one user, reporting through a RequestCallBack and returning a
 * Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * RTM Token获取
 */

public interface RtmTokenInteractor<T> {

    Subscription getRtmToken(RequestCallBack<T> requestCallBack, String userId);
}
