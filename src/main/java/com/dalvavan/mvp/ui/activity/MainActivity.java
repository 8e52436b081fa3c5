/*
 * Screen with three buttons. Login opens WebViewActivity at a login URL taken from cached config,
 * clear wipes the local cache and refreshes the login label, and debug opens CallingActivity.
 * Clicks arrive through the generated view binder, which also assigns mLogin. The label is
 * recomputed from AppUtils.isLogin() on every resume. checkLogin either sends the user to the web
 * login or asks an account-info presenter whether the session still holds, and clears the cache
 * when it does not.
 */
package com.dalvavan.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lannonor.common.Const;
import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.mvp.interactor.impl.AccountInfoInteractorImpl;
import com.lannonor.mvp.presenter.impl.AccountInfoPresenterImpl;
import com.lannonor.mvp.view.AccountInfoView;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.CacheUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.agora.CallingActivity;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;

import java.io.File;

public class MainActivity extends BaseActivity {
    private RxPermissions rxPermissions;
    Button mLogin;

    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every view wired by the binder shares this one
        // handler.
        int id = v.getId();
        switch (id) {
            case R.id.bt_login:
                // The URL is read from cached config under Const.H5_LOGIN_URL and passed under the
                // "url" extra key. goToLogin builds the same intent.
                String webLoginUrl = AppUtils.getCacheApolloConfig(this, Const.H5_LOGIN_URL);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", webLoginUrl);
                startActivity(intent);
                break;
            case R.id.bt_clear:
                // After clearing, the label is computed again from isLogin() rather than set to a
                // fixed value, so it shows whatever state clearCache leaves.
                CacheUtils.clearCache(this);
                ToastUtils.showShortSafe("清除成功");
                mLogin.setText(AppUtils.isLogin() ? "已登录" : "未登录");
                break;
            case R.id.h5_debug:
                Intent callingIntent = new Intent(this, CallingActivity.class);
                startActivity(callingIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String imgPath = data.getStringExtra("result_file_path");
                    if (!TextUtils.isEmpty(imgPath)) {
                        File file = new File(imgPath);
                        if (file.exists()) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initInjector() {
        // Injects through the activity component that this class inherits from BaseActivity.
        mActivityComponent.inject(this);
    }

    @Override
    public void initViews() {
        rxPermissions = new RxPermissions(this);
    }

    private void checkLogin() {
        if (!AppUtils.isLogin()) {
            goToLogin();
        } else {
            // A new presenter is made on each call, and the anonymous view is attached before
            // getAccountInfo so that the result has somewhere to go.
            AccountInfoPresenterImpl presenter = new AccountInfoPresenterImpl(new AccountInfoInteractorImpl());
            presenter.attachView(new AccountInfoView() {
                @Override
                public void showProgress(String tag) {

                }

                @Override
                public void getAccountInfoCompleted(AccountInfoEntity infoEntity) {
                    // The session counts as valid only if the entity and its data are non-null,
                    // isSuccess() is true and tokenStatus is not "kick". A successful reply with
                    // tokenStatus "kick" takes the else branch and clears the cache. Because
                    // equals is called on the literal, a null tokenStatus counts as valid.
                    if (infoEntity != null && infoEntity.getData() != null && infoEntity.isSuccess() && !"kick".equals(infoEntity.getData().getTokenStatus())) {
                        mLogin.setText("已登录");
                    } else {
                        CacheUtils.clearCache(MainActivity.this);
                        ToastUtils.showShortSafe("清除成功");
                        mLogin.setText(AppUtils.isLogin() ? "已登录" : "未登录");
                    }
                }

                @Override
                public void showErrorMsg(String tag, String message) {

                }

                @Override
                public void hideProgress(String tag) {

                }
            });
            presenter.getAccountInfo();
        }
    }

    private void goToLogin() {
        String webLoginUrl = AppUtils.getCacheApolloConfig(this, Const.H5_LOGIN_URL);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", webLoginUrl);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mLogin is assigned only by the view binder, so binding must happen before the first
        // onResume.
        mLogin.setText(AppUtils.isLogin() ? "已登录" : "未登录");
    }

    private void initSdk() {
    }
    private void initUMPlatform(Context context) {
    }

    @Override
    public int getLayoutId() {
        // The layout must contain bt_login, bt_clear and h5_debug, because the binder looks all
        // three up as required views.
        return R.layout.activity_main;
    }
}
