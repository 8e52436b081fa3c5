/*
 * Interactor result: success with the answer, or onError with a message and optionally a code.
 */
package com.lannonor.listener;

public interface RequestCallBack<T> {
    void success(T data);

    void onError(String message);

    void onError(String message, String code);
}
