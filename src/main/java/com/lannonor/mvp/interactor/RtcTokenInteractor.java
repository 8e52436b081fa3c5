/*
 * Requests an RTC token for a given channel and user, reporting through a RequestCallBack and
 * returning a Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * RTC Token获取
 */

public interface RtcTokenInteractor<T> {

    Subscription getRtcToken(RequestCallBack<T> requestCallBack, String channelId, String userId);
}
