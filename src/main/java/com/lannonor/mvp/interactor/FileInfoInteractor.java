/*
 * Requests file info for a customerId and fileId pair, reporting through a RequestCallBack and
 * returning a Subscription.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import rx.Subscription;

/**
 * 根据fileId获取文件信息
 */

public interface FileInfoInteractor<T> {

    Subscription getFileInfo(RequestCallBack<T> requestCallBack, String customerId, String fileId);
}
