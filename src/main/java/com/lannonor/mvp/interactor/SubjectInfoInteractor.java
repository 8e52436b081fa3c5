/*
 * Requests subject info with no arguments, reporting through a RequestCallBack and returning a
 * Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 获取主体信息
 */

public interface SubjectInfoInteractor<T> {

    Subscription getSubjectInfo(RequestCallBack<T> requestCallBack);
}
