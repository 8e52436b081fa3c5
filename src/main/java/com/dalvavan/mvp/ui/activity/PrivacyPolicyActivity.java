/*
 * Shows one of two policy pages in a WebView, with a matching title. The boolean "isUser" extra
 * chooses which page. The view binder assigns mMidText and mWebView, and the back view finishes
 * the activity.
 */
package com.dalvavan.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannonor.utils.NetWorkConfigUtil;
import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    TextView mMidText;
    WebView mWebView;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    @Override
    public void initViews() {
        // The settings are applied before loadUrl so that the first load already uses them: zoom
        // off, JavaScript and DOM storage on, and the cache bypassed so each visit fetches the
        // page again.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // The extra defaults to false, so a caller that omits it gets the privacy page. true
        // selects the other page, whose URL adds type=FWXY to the same query.
        if (getIntent().getBooleanExtra("isUser", false)) {
            mMidText.setText(R.string.user_privacy);
            // The base URL is found by host name "trialOS" through NetWorkConfigUtil, and a fixed
            // path and appId are appended to it.
            mWebView.loadUrl(NetWorkConfigUtil.getBaseUrlByHostName("trialOS") + "/app-tools-h5/privacyPolicy?appId=ecoaApp&type=FWXY");
        } else {
            mMidText.setText(R.string.privacy);
            mWebView.loadUrl(NetWorkConfigUtil.getBaseUrlByHostName("trialOS") + "/app-tools-h5/privacyPolicy?appId=ecoaApp");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }
}
