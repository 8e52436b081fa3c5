/*
 * Contract for checking an account by accountId, answering through the callback and returning a
 * cancellable Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 检查账号确认状态
 */

public interface CheckAccountConfirmInteractor<T> {

    Subscription checkAccountConfirm(RequestCallBack<T> requestCallBack, String accountId);
}
