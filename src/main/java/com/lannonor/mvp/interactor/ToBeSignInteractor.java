/*
 * Submits a to-be-signed request whose payload is a String body, reporting through a
 * RequestCallBack and returning a Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * To be signed
 */

public interface ToBeSignInteractor<T> {

    Subscription toBeSign(RequestCallBack<T> requestCallBack, String body);
}
