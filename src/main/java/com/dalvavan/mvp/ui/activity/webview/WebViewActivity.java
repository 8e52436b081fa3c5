/*
 * Thin activity around CustomerWebView. initViews registers finish as the view's back listener and
 * passes it the intent's title and url. Back presses, activity results and the pause, resume and
 * destroy callbacks are all handed on to the view.
 */
package com.dalvavan.mvp.ui.activity.webview;

import android.content.Intent;

import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;

/**
 * Shows the "url" extra (with an optional "title") in a CustomerWebView. Back goes back in the
 * page's history, then closes; the page's own close actions close the screen.
 */
public class WebViewActivity extends BaseActivity {
    private CustomerWebView mCustomerWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_page;
    }

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    @Override
    public void initViews() {
        mCustomerWebView = findViewById(R.id.customer_web_view);
        // The listener is set before the view is initialised, so it is in place before the page
        // loads.
        mCustomerWebView.setBackListener(this::finish);
        mCustomerWebView.initViews(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means no page history is left, so the default handling closes the
        // screen.
        if (!mCustomerWebView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the view after the default handling, so results of requests the
        // view started reach it.
        mCustomerWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCustomerWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCustomerWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy unregisters the screen.
        mCustomerWebView.onDestroy();
        super.onDestroy();
    }
}
