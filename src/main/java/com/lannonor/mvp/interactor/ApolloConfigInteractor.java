/*
 * Contract for fetching a config by name; the returned Subscription lets the caller cancel the
 * request.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 获取apollo的配置
 */

public interface ApolloConfigInteractor<T> {

    Subscription getApolloConfig(RequestCallBack<T> requestCallBack, String cfgName);
}
