/*
 * Requests account info, delivering the result to a RequestCallBack and returning a cancellable
 * Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 获取用户信息
 */

public interface AccountInfoInteractor<T> {

    Subscription getAccountInfo(RequestCallBack<T> requestCallBack);
}
