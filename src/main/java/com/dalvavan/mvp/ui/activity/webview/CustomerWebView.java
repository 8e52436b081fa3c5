/*
 * Hosts a web page inside a toolbar-and-WebView layout and bridges it to the app. The page sends
 * JSON messages through the JSApi bridge; they are dispatched on the UI thread and answered by
 * calling page functions through javascript: URLs. The owner must be a FragmentActivity: it builds
 * the view, calls initViews once to set up settings, clients and helpers, then forwards onPause,
 * onResume, onActivityResult, goBack and onDestroy. Shared fields carry state between callbacks:
 * isError between the page client's error and finish hooks, the upload callbacks between the
 * chooser and onActivityResult, and the temp paths between file creation and saving. Closing the
 * page always goes through the OnBackListener.
 */
package com.dalvavan.mvp.ui.activity.webview;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.lannonor.common.Const;
import com.lannonor.listener.DownloadSuccessCallback;
import com.lannonor.listener.TimerCallback;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.CacheUtils;
import com.lannonor.utils.DimenUtil;
import com.lannonor.utils.NetWorkConfigUtil;
import com.lannonor.utils.PermissionUtils;
import com.lannonor.utils.PhoneUtils;
import com.lannonor.utils.PreferenceUtils;
import com.lannonor.utils.RxBus;
import com.lannonor.utils.SystemTool;
import com.lannonor.utils.TimerUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.app.Application;
import com.dalvavan.event.LoginSuccessEvent;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.entity.SystemInfoEntity;
import com.dalvavan.mvp.entity.actionEntity.LoginSuccessEntity;
import com.dalvavan.mvp.entity.base.BaseActionEntity;
import com.dalvavan.mvp.ui.activity.common.PdfPreviewActivity;
import com.dalvavan.rtm.ChatManager;
import com.dalvavan.utils.FileDownloader;
import com.dalvavan.utils.HuanXinUtils;
import com.dalvavan.utils.LoginHelper;
import com.dalvavan.utils.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomerWebView extends LinearLayout {
    /**
     * Set by onReceivedError and read, then reset, by onPageFinished, so an error during a load
     * keeps the error view showing after that load finishes.
     */
    private boolean isError = false;

    @BindView(R.id.midText)
    TextView midText;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.pgBar)
    ProgressBar mPgBar;    //加载进度条
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.rl_right)
    RelativeLayout mRight;
    @BindView(R.id.ib_inner_right)
    ImageButton mRightButton;
    @BindView(R.id.fl_video)
    FrameLayout mLayout;

    @BindView(R.id.ll_error_view)
    LinearLayout mErrorContainer;

    /**
     * Holds the loaded URL after appendParams; shouldOverrideUrlLoading compares every link's host
     * against the host of this value.
     */
    private String url = "";

    /**
     * saveBase64Img writes to this path, so createTempFile must set it just before each save.
     */
    protected String mFileTemp; //下载图片地址
    /**
     * Set by createPreviewFile and read again by the download listener only when the download
     * completes.
     */
    protected String mPreviewFileTemp; //下载文件地址

    private RxPermissions rxPermissions = null;
    /**
     * The constructor's context, cast once; it is used for windows, activity starts, dialogs and
     * permission requests.
     */
    private FragmentActivity context;

    /**
     * The full-screen video view while one is shown, null otherwise; onShowCustomView and
     * onHideCustomView use it as the only record of that state.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    //文件选择类
    private ValueCallback<Uri> uploadMessage;
    /**
     * Only one of the two upload callbacks is answered: onActivityResult and the permission cancel
     * path try this one first and fall back to uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private ThinDownloadManager downloadManager;

    private String jsEventId = "";
    private String scanType = "";

    //页面加载计时
    private long startTime;
    private long endTime;

    /**
     * Computed once when the view is built; createTempFile and createPreviewFile create the
     * directory when it is missing.
     */
    public String mDownloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";

    private Dialog mZmDialog;

    /**
     * The only way this view closes its page; finish and the goBack action do nothing while it is
     * null.
     */
    private OnBackListener backListener;


    public CustomerWebView(Context context) {
        this(context, null);
    }

    public CustomerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_web_view, this);
        // The cast throws ClassCastException unless the view is created with a context that is a
        // FragmentActivity.
        this.context = (FragmentActivity) context;
        // Binding must come after inflation so the generated binder finds every annotated id in
        // the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Must run once before the page is used: it creates downloadManager and rxPermissions, which
     * onDestroy, downloads and every permission check rely on, and it stores the URL that link
     * handling compares against.
     */
    public void initViews(String title, String url) {
        mErrorContainer.setVisibility(GONE);
        downloadManager = new ThinDownloadManager();
        rxPermissions = new RxPermissions(context);

        // 初始化标题栏
        initToolBar(title, url);

        String loadUrl = AppUtils.appendParams(url, new HashMap<>());
        Log.i("CmnWebView", "url:" + loadUrl);
        this.url = loadUrl;
        WebSettings webSettings = mWebView.getSettings();
        // The suffix is appended to the WebView's own user agent before the first load is
        // requested.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; -trialos-app; TmsApp/1.0");
        mWebView.loadUrl(loadUrl);
        webSettings.setSupportZoom(false);//设置页面不能放大或者缩小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持DOMStorage，可以使用localStorage,sessionStorage
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Start of the timing that onPageFinished logs; it is set only here, so each later finish
        // logs the time since this first load.
        startTime = new Date().getTime();//开始时间
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideProgress();
                isError = true;
                Log.i("WebViewErr", "description:" + description);
                mErrorContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("WebViewErr", "onPageFinished");
                hideProgress();
                // Example: a failed load runs onReceivedError (isError true, error view shown),
                // then onPageFinished leaves the view shown and resets isError; the next load
                // without an error then hides it.
                if (!isError) {
                    mErrorContainer.setVisibility(GONE);
                }
                isError = false;
                endTime = new Date().getTime();
                Log.i("WebResource", "时间差:" + (endTime - startTime));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i("WebViewErr", "onReceivedSslError error:");
                // Every SSL error cancels the load through handler.cancel, whatever kind of error
                // it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Override", "url:" + url);
                // 对支付宝支付和微信支付等特殊URL进行特殊处理
                boolean isAlipayUrl = url.contains("alipays");
                boolean isWeChatUrl = url.contains("weixin://wap/pay");
                // Returning true without loading means these payment URLs are not opened here or
                // anywhere else.
                if (isAlipayUrl || isWeChatUrl) {
                    // 特殊处理，不添加 Referer
                    return true; // 阻止 WebView 继续加载这个 URL
                }
                // 只有本页所在的域名留在带原生接口的页面里，其它链接交给系统浏览器打开
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CustomerWebView.this.url).getHost())) {
                    // Any URL whose host differs goes to the system through ACTION_VIEW; a scheme
                    // with no host, such as tel:, has a null host and also lands here.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }

                // Same-host links are reloaded by hand so the Referer header is added; returning
                // true stops the WebView's own load of that URL.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://www.clinic-portal.example");

                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
        mPgBar.setProgress(0);
        // Exposes JSApi to page scripts under the name ReactNativeWebView; its postMessage is the
        // page's only route to native actions.
        mWebView.addJavascriptInterface(new JSApi(), "ReactNativeWebView");
        // 在CustomerWebView中设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 加载网页进度发生变化时回调此方法
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.i("进度", "progress:" + newProgress);
                mPgBar.setProgress(newProgress);
            }

            /**
             * 进入全屏播放时，把视频View加入全屏容器并切换为横屏
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view is shown at a time: a second request is told at once
                // that it is hidden, and is ignored.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                mLayout.addView(mCustomView);
                mLayout.setVisibility(View.VISIBLE);
                mLayout.bringToFront();
                // Fullscreen and landscape stay on until onHideCustomView undoes them.
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏显示
            }

            /**
             * 退出全屏时，移除全屏时加入的视频View并恢复竖屏
             */
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Guards against a hide with nothing shown, so the removal and the callback run
                // once per show.
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mLayout.removeView(mCustomView);
                mCustomView = null;
                mLayout.setVisibility(View.GONE);
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏显示
            }

            // 显示文件选择框
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                // Stores the single-Uri callback, which onActivityResult answers when
                // uploadMessageAboveL is null.
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // 显示文件选择框
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.i("h5picker", "onShowFileChooser");
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                // Returning true tells the WebView that this code will call filePathCallback;
                // onActivityResult or the permission cancel path does so.
                return true;
            }
        });
    }

    private void openImageChooserActivity() {
        // Storage permission comes first. The picker starts only once it is granted, with request
        // code 103, which onActivityResult matches.
        PermissionUtils.checkRequestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, rxPermissions, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void allow() {
                Intent i;
                // Below KitKat a generic content picker is used; from KitKat on, the gallery is
                // picked from directly. Either way only images are offered.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    i = new Intent(Intent.ACTION_GET_CONTENT);
                } else {
                    i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                i.setType("image/*");
                context.startActivityForResult(i, 103);
            }

            @Override
            public void cancel() {
                // When the permission is denied the page still gets a reply, null, so its chooser
                // is answered.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * 隐藏加载进度条
     */
    private void hideProgress() {
        // The bar is hidden 200 ms after a finish or an error, so the last progress value shows
        // first.
        TimerUtils.delay(200, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                mPgBar.setVisibility(GONE);
            }
        });
    }

    /**
     * 启动聊天界面
     */
    private void chat(String targetUserId) {
        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        String userName = AppUtils.getHxLoginAccount(targetUserId);
        HuanXinUtils.startChat(context, userName);
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
        // On every resume, tells the page through its appStateChange function that the app is
        // active again.
        mWebView.loadUrl("javascript:appStateChange('" + "active" + "')");
    }

    public void onDestroy() {
        // downloadManager is null if initViews never ran, hence the check; the WebView must not be
        // used after destroy.
        mWebView.clearCache(true);
        mWebView.destroy();
        if (downloadManager != null) {
            downloadManager.release();
        }
    }

    private void initToolBar(String title, String url) {
        // The toolbar shows when there is a title, or when the URL has showShare=1 or
        // showHeader=1. For example, no title with showHeader=1 shows an empty toolbar and no
        // share button; otherwise the toolbar is hidden and the status bar is left alone.
        if (!TextUtils.isEmpty(title) || isShowShare(url) || isShowHeader(url)) {
            setStatusBarTranslucent();
            mToolBar.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                midText.setText(title);
            }
            if (isShowShare(url)) {
                mRight.setVisibility(VISIBLE);
                mRightButton.setVisibility(VISIBLE);
                mRightButton.setImageResource(R.drawable.icon_share);
            }

        } else {
            mToolBar.setVisibility(GONE);
        }
    }

    private boolean isShowShare(String url) {
        String showShare = AppUtils.getUrlParams(url, "showShare");
        // Only the exact value "1" counts; a null or any other value gives false.
        return "1".equals(showShare);
    }

    private boolean isShowHeader(String url) {
        String showHeader = AppUtils.getUrlParams(url, "showHeader");
        return "1".equals(showHeader);
    }


    /**
     * Returns true when the WebView went back in its history, so the caller knows not to close the
     * page.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 保存图片
     */
    private void saveImg(String type, String base64) {
        // Type "base64" means the second argument is a PNG data URL decoded here. Any other type
        // treats it as a URL to download, named with the current time in milliseconds.
        if (type.equals("base64")) {
            File file = saveBase64Img(base64);
            if (file != null) {
                notifyGallery(file);
                ToastUtils.showShortSafe(context.getString(R.string.download_successful));
            }
        } else {
            download(base64, new Date().getTime() + ".png", new DownloadSuccessCallback() {
                @Override
                public void onDownloadSuccess(File file) {
                    if (file != null) {
                        notifyGallery(file);
                    }
                }
            });
        }
    }

    /**
     * 将base64转为图片文件保存
     */
    private File saveBase64Img(String dataUrl) {
        try {
            // createTempFile must run first: it sets mFileTemp, the path written below.
            File file = createTempFile();
            // Splits on the PNG data URL prefix and decodes what follows. Input without that
            // prefix has no element 1, so it throws, null is returned and no toast is shown.
            byte[] bytes = Base64.decode(dataUrl.split("data:image/png;base64,")[1], Base64.DEFAULT);
            FileOutputStream fout = new FileOutputStream(mFileTemp);
            fout.write(bytes);
            fout.close();
            return file;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 保存完通知相册更新
     */
    private void notifyGallery(File file) {
        // The image is copied into MediaStore and a scan is broadcast; then the file itself is
        // deleted, so the MediaStore copy is what remains.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载文件
     */
    private void download(final String url, final String fileName, final DownloadSuccessCallback callback) {
        // Sets mPreviewFileTemp and deletes any old file with the same name; an empty url or name
        // leaves the path empty.
        createPreviewFile(url, fileName);
        // The stored token, or an empty string if there is none, is sent both as a token cookie
        // and in the TM-Header-Token header.
        String token = PreferenceUtils.getPrefString(Application.getInstances(), "token", "");
        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(mPreviewFileTemp);
        // Retry policy: a 60 000 ms timeout, one retry and a backoff multiplier of 1.0.
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0F))
                .addCustomHeader("Cookie", "token=" + token)
                .addCustomHeader("TM-Header-Token", token)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadContext(this)//Optional
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // The path is read from the field when the download completes, not when it
                        // was queued.
                        ToastUtils.showShortSafe("已保存至:" + mPreviewFileTemp);
                        if (callback != null) {
                            callback.onDownloadSuccess(new File(mPreviewFileTemp));
                        }
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        ToastUtils.showShortSafe(R.string.download_failed);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {

                    }
                });

        try {
            downloadManager.add(downloadRequest);
        } catch (Exception e) {

        }
    }

    /**
     * 返回首页
     */
    private void goToHome() {
        // The home URL comes from the configuration under code 3011 and gets the current token
        // appended. A new WebViewActivity opens it, and this page then closes through finish.
        String h5Url = NetWorkConfigUtil.getH5UrlByCode(3011);
        Intent intent = new Intent(context, WebViewActivity.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppUtils.getToken());
        h5Url = AppUtils.appendParams(h5Url, params);
        intent.putExtra("url", h5Url);
        context.startActivity(intent);
        finish();
    }


    /**
     * The toolbar is first padded by the status bar height and grown to 44 dp plus that height: a
     * 72 px status bar at density 3 gives 132 + 72 = 204 px.
     */
    public void setStatusBarTranslucent() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            int statusBarHeight = DimenUtil.getStatusBarHeight(Application.getInstances());
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) DimenUtil.dp2px(44, Application.getInstances()) + statusBarHeight;
            toolbar.setLayoutParams(params);
        }
        // From Marshmallow on, the translucent flag is added and then cleared, and the status bar
        // is drawn transparent with dark icons over the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            context.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (toolbar != null) {
            // 为了兼容sdk小于19的版本
            toolbar.setPadding(0, 0, 0, 0);
            // Below KitKat the padding and extra height added above are removed again, so the
            // toolbar goes back to 44 dp.
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) DimenUtil.dp2px(44, Application.getInstances());
            toolbar.setLayoutParams(params);
        }
    }

    protected File createTempFile() {
        Date d = new Date();
        File dirs = new File(mDownloadDir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        // The file name is the current time in milliseconds with a .png suffix.
        mFileTemp = mDownloadDir + "/" + d.getTime() + ".png";
        return new File(mFileTemp);
    }

    protected void createPreviewFile(String url, String name) {
        // An empty url leaves the path empty before the directory is made; an empty name does so
        // after it is made.
        if (TextUtils.isEmpty(url)) {
            mPreviewFileTemp = "";
            return;
        }
        File dirs = new File(mDownloadDir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        if (TextUtils.isEmpty(name)) {
            mPreviewFileTemp = "";
            return;
        }
        mPreviewFileTemp = mDownloadDir + "/" + name;
        // 如果文件已存在，需要删除
        if (new File(mPreviewFileTemp).exists()) {
            new File(mPreviewFileTemp).delete();
        }
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackListener {
        void onBack();
    }

    /**
     * Closes the page this view shows, through its OnBackListener.
     */
    private void finish() {
        if (backListener != null) {
            backListener.onBack();
        }
    }

    /**
     * Hands the image picked for the page's file chooser (request 103; null when none) back to
     * the page. The host activity passes on every result it gets.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 103) {
            return;
        }
        // A cancelled pick or missing data gives null, which the page's chooser receives as no
        // file.
        Uri uri = resultCode == FragmentActivity.RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessageAboveL != null) {
            // The array callback takes an array, so one picked image becomes a one-element array.
            // Each callback is cleared after use, so it is answered once.
            uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    public class JSApi {

        @JavascriptInterface
        public void postMessage(String actions) {
            if (TextUtils.isEmpty(actions)) {
                return;
            }
            Log.i("Action", "action:" + actions);
            try {
                Gson gson = new Gson();
                // Parsing reads the action name and its data. The try covers only parsing and
                // posting; the switch runs later on the UI thread, outside it.
                BaseActionEntity base = gson.fromJson(actions, BaseActionEntity.class);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Action names not listed here fall through the switch and do nothing.
                        switch (base.getAction()) {
                            case "getSystemInfo"://获取系统信息
                                PermissionUtils.checkRequestPermission(context, Manifest.permission.READ_PHONE_STATE, rxPermissions, new PermissionUtils.OnPermissionResultListener() {
                                    @Override
                                    public void allow() {
                                        String callId = base.getData().getCallBackId();
                                        SystemInfoEntity infoEntity = new SystemInfoEntity();
                                        infoEntity.setDeviceId(SystemTool.getPhoneIMEI(context));
                                        String resultJson = gson.toJson(infoEntity);
                                        Log.i("getSystemInfo", "deviceId:" + infoEntity.getDeviceId());
                                        // The result goes back by calling the page's exeCallBack
                                        // with the callback id and the JSON, each wrapped in
                                        // single quotes, as in exeCallBack('id','{...}').
                                        mWebView.loadUrl("javascript:exeCallBack('" + callId + "','" + resultJson + "')");
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                break;
                            case "LoginInvalid"://登录失效
                                // The stored login is cleared and an event carrying false is
                                // posted before the dialog asks the user to log in again. Only the
                                // positive button opens the login page and closes this one.
                                CacheUtils.clearLoginInfo(context);
                                RxBus.getInstance().post(new LoginSuccessEvent(false));
                                // 显示对话框提示用户token失效
                                new AlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.hint))
                                        .setMessage(context.getString(R.string.login_invalid))
                                        .setCancelable(true)
                                        .setPositiveButton(context.getString(R.string.to_login), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(context, WebViewActivity.class);
                                                intent.putExtra("url", NetWorkConfigUtil.getBaseUrlByHostName("H5LoginURL"));
                                                context.startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                                break;
                            case "loginOut"://退出登录
                                CacheUtils.clearLoginInfo(context);
                                // The page closes through the listener before the login page
                                // starts; the ChatManager and HuanXinUtils sessions are logged out
                                // after that.
                                finish();
                                Intent intent = new Intent(context, WebViewActivity.class);//跳到登陆页面
                                intent.putExtra("url", AppUtils.getCacheApolloConfig(context, Const.H5_LOGIN_URL));
                                context.startActivity(intent);
                                // 清除RTM聊天
                                ChatManager.createInstance(context).getRtmClient().logout(null);
                                // 清理环信登录状态
                                HuanXinUtils.logout();
                                break;
                            case "openLogin":
                                // Opens the login page without clearing the login or closing this
                                // page.
                                Intent loginIntent = new Intent(context, WebViewActivity.class);
                                loginIntent.putExtra("url", NetWorkConfigUtil.getBaseUrlByHostName("H5LoginURL"));
                                context.startActivity(loginIntent);
                                break;
                            case "loginSuccess"://登录成功，重新返回首页
                                // Old login data is cleared first. Then the token from the same
                                // JSON, parsed again as LoginSuccessEntity, is stored, and only
                                // after that do the cookie setup, LoginHelper.login and goToHome
                                // run.
                                CacheUtils.clearLoginInfo(context);
                                LoginSuccessEntity loginSuccess = gson.fromJson(actions, LoginSuccessEntity.class);
                                PreferenceUtils.setPrefString(Application.getInstances(), "token", loginSuccess.getData().getToken());
                                ToastUtils.showShortSafe(R.string.login_success);
                                AppUtils.setCookies(context);
                                LoginHelper.login(context);
                                goToHome();
                                break;
                            case "goBack"://返回
                                if (backListener != null) {
                                    // Same effect as close: both call the listener only if one is
                                    // set.
                                    backListener.onBack();
                                }
                                break;
                            case "close"://关闭
                                finish();
                                break;
                            case "download"://下载
                                PermissionUtils.checkRequestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, rxPermissions, new PermissionUtils.OnPermissionResultListener() {
                                    @Override
                                    public void allow() {
                                        String url = base.getData().getUrl();
                                        String name = base.getData().getName();
                                        // A file id is turned into a URL only when no URL was
                                        // given; with neither, url stays empty.
                                        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(base.getData().getFileId())) {
                                            url = AppUtils.getFileUrlById(base.getData().getFileId());
                                        }
                                        FileDownloader.downloadFile(context, url, name, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                break;
                            case "callPhone"://打电话
                                // PhoneUtils.startCall receives the data's title field.
                                PhoneUtils.startCall(base.getData().getTitle(), context);
                                break;

                            case "dctOpenNativePdfPreview":
                                // The file id, doc id and doc name are stored through AppUtils
                                // rather than passed as extras; only subjectStatus travels on the
                                // intent.
                                String fileId = base.getData().getFileId();
                                Intent previewIntent = new Intent(context, PdfPreviewActivity.class);
                                AppUtils.setFileId(fileId, context);
                                AppUtils.setDocId(base.getData().getDocId(),context);
                                AppUtils.setDocName(base.getData().getDocName(),context);
                                previewIntent.putExtra("subjectStatus", base.getData().getSubjectStatus());
                                context.startActivity(previewIntent);
                                break;
                            case "getIMUnreadCount":
                                // Only the fields that handleGetIMUnreadCount reads are copied;
                                // the callback id goes as a separate argument.
                                Map<String, Object> imData = new HashMap<>();
                                imData.put("targetUserId", base.getData().getTargetUserId());
                                imData.put("userType", base.getData().getUserType());
                                handleGetIMUnreadCount(base.getData().getCallBackId(), imData);
                                break;
                            case "dctPatientSignSuccess":
                                //关闭页面
                                RxBus.getInstance().post(new SignStatusEvent(true));
                                finish();
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                Log.i("imgArrs", "Exception:" + e.getMessage());
            }
        }


    }

    /**
     * 处理获取IM未读数
     */
    private void handleGetIMUnreadCount(final String callBackId, Map<String, Object> data) {
        // Without a callback id there is no page function to answer, so nothing is requested.
        if (TextUtils.isEmpty(callBackId)) {
            Log.e("CustomerWebView", "handleGetIMUnreadCount: callBackId is null");
            return;
        }

        try {
            // 创建一个临时的BaseActionEntity对象
            BaseActionEntity actionEntity = new BaseActionEntity();
            BaseActionEntity.DataEntity dataEntity = new BaseActionEntity.DataEntity();
            dataEntity.setCallBackId(callBackId);

            // 从data中获取参数
            String targetUserId = (String) data.get("targetUserId");
            String userType = (String) data.get("userType");

            if (targetUserId != null) {
                dataEntity.setTargetUserId(targetUserId);
            }
            if (userType != null) {
                dataEntity.setUserType(userType);
            }

            actionEntity.setData(dataEntity);

            // 调用工具类方法
            HuanXinUtils.handleGetIMUnreadCount(actionEntity,
                    new HuanXinUtils.UnreadCountCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // 切换到主线程执行JS回调
                            CustomerWebView.this.post(() -> {
                                ViewUtil.executeSuccessCallback(callBackId, result, mWebView);
                            });
                        }

                        @Override
                        public void onError(String error) {
                            CustomerWebView.this.post(() -> {
                                ViewUtil.executeErrorCallback(callBackId, error, mWebView);
                            });
                        }
                    });

        } catch (Exception e) {
            Log.e("CustomerWebView", "handleGetIMUnreadCount error", e);
            // This path answers directly without post: the method is reached from the UI-thread
            // runnable in postMessage, so it is already on that thread.
            ViewUtil.executeErrorCallback(callBackId, "处理请求时出错: " + e.getMessage(), mWebView);
        }
    }
}
