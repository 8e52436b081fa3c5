/*
 * Contract for a multipart upload: each map entry becomes one part, matching the @PartMap of
 * RetrofitManager's fileUpload.
 */
package com.lannonor.mvp.interactor;

import com.lannonor.listener.RequestCallBack;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;

/**
 * 文件上传
 */

public interface FileUploadInteractor<T> {

    Subscription fileUpload(RequestCallBack<T> requestCallBack, Map<String, RequestBody> requestBodyMap);
}
