/*
 * Both helpers build a javascript: URL and load it into the WebView. The error variant wraps the
 * message as {"error": message} and sends it through the success path.
 */
package com.dalvavan.utils;

import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.Collections;

/**
 * Answers a page's JS call through its exeCallBack(callBackId, json) function.
 */
public class ViewUtil {

    public static void executeSuccessCallback(String callBackId, Object result, WebView webView) {
        // The page receives the JSON as a quoted string argument, not as an object.
        webView.loadUrl("javascript:exeCallBack('" + callBackId + "','" + new Gson().toJson(result) + "')");
    }

    public static void executeErrorCallback(String callBackId, String error, WebView webView) {
        executeSuccessCallback(callBackId, Collections.singletonMap("error", error), webView);
    }
}
