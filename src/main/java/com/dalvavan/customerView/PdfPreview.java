/*
 * A compound view that downloads a document, shows it one page at a time in a PDFView and, on the
 * last page, offers a confirm checkbox and a sign button. getFile requests storage permissions,
 * downloads the file into mDownloadDir with the saved token in its headers, and hands the saved
 * file to displayFromUri. Each page change then updates the arrow states, the page label and the
 * sign bar, and after a short TimerUtils delay broadcasts the page on an RTM channel. Signing
 * opens a sign page either embedded in mCustomerWebViewContainer or as a separate activity, and a
 * signed SignStatusEvent on RxBus returns to the first page. The host forwards its lifecycle
 * calls, back presses and activity results so the embedded page stays in step.
 */
package com.dalvavan.customerView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;
import com.shockwave.pdfium.PdfDocument;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.lannonor.listener.DownloadSuccessCallback;
import com.lannonor.listener.TimerCallback;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.DialogUtils;
import com.lannonor.utils.NetWorkConfigUtil;
import com.lannonor.utils.PermissionUtils;
import com.lannonor.utils.PreferenceUtils;
import com.lannonor.utils.RxBus;
import com.lannonor.utils.TimerUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.app.Application;
import com.dalvavan.event.ResetFloatPositionEvent;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.entity.actionEntity.RtmPageEntity;
import com.dalvavan.mvp.ui.activity.webview.CustomerWebView;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.rtm.ChatManager;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.PublishOptions;
import io.agora.rtm.ResultCallback;

import java.io.File;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own page-change, load-complete and page-error listener for the PDFView. pageNumber
 * is the zero-based current page, shared by the arrow buttons, the signed-event reset,
 * displayFromUri and the broadcast.
 */
public class PdfPreview extends LinearLayout implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    private static final String TAG = "PdfPreview";
    /**
     * Download folder; createPreviewFile creates it when missing and puts each file directly
     * inside it.
     */
    public String mDownloadDir = Application.getInstances().getExternalFilesDir(null) + "PDFDownload";
    PDFView pdfView;
    TextView mTvPage;
    LinearLayout mLastContainer;
    LinearLayout mNextContainer;
    ImageView mLast;
    ImageView mNext;
    ImageView mCheck;
    LinearLayout mSignContainer;
    LinearLayout mCustomerWebViewContainer;
    /**
     * Full path of the file being downloaded. createPreviewFile sets it and the completion
     * callback reads it again; it is empty when the url or the name is empty.
     */
    protected String mPreviewFileTemp;
    private int pageNumber;
    private ThinDownloadManager downloadManager;
    private Context context;
    protected DialogUtils mLoadDialog;
    private RxPermissions rxPermissions = null;
    private CustomerWebView mCustomerWebView;
    /**
     * True when the current page is the last one, including the only page of a one-page document;
     * only then can the sign bar appear.
     */
    private boolean isEndPage = false;
    /**
     * Set by a signed event or by a subject status above 2; it keeps the sign bar hidden and stops
     * page broadcasts.
     */
    private boolean isSignedSuccess = false;
    private OnNameGetCallback onNameGetCallback;
    private String fileId;
    private String docId;
    private String docName;
    private String researcherId;
    /**
     * Starts at -999, which onClick treats as not set and sends as an empty string.
     */
    private int subjectStatus = -999;
    private Subscription mSignStatusSubscription;
    private Subscription mTimer;
    /**
     * Chooses between the embedded sign page and a separate activity, and gates page broadcasts;
     * setSubjectStatus sets it.
     */
    private boolean isVideoExist = true;

    public PdfPreview(Context context) {
        this(context, null);
    }

    public PdfPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pdf_preview, this);
        // The context must be a FragmentActivity: this cast and the RxPermissions cast below throw
        // for any other context.
        this.context = (Activity) context;
        // Binding must happen right after inflation, because the following lines already use the
        // bound fields.
        ButterKnife.bind(this);
        // Both arrows start disabled and grey until the first onPageChanged sets them for the
        // loaded document.
        mLastContainer.setEnabled(false);
        mNextContainer.setEnabled(false);
        mLast.setImageResource(R.drawable.ico_arr_on_gray);
        mNext.setImageResource(R.drawable.ico_arr_down_gray);
        mSignContainer.setVisibility(GONE);
        downloadManager = new ThinDownloadManager();
        rxPermissions = new RxPermissions((FragmentActivity) context);
        fileId = AppUtils.getFileId(context);
        docId = AppUtils.getDocId(context);
        docName = AppUtils.getDocName(context);
        // Example: a stored name "report" becomes "report.pdf"; an empty name stays empty, so
        // createPreviewFile leaves no target path.
        if (!TextUtils.isEmpty(docName) && !docName.endsWith(".pdf")) {
            docName = docName + ".pdf";
        }
        researcherId = AppUtils.getResearcherId(context);

        // On a signed event, go back to the first page and close the embedded sign page. Setting
        // isSignedSuccess also stops later page broadcasts. This subscription is cancelled in
        // onDestroy, which every host calls when it is destroyed.
        mSignStatusSubscription = RxBus.getInstance().toObservable(SignStatusEvent.class)
                .subscribe(new Action1<SignStatusEvent>() {
                    @Override
                    public void call(SignStatusEvent event) {
                        if (event.isHasSigned()) {
                            isSignedSuccess = true;
                            // pageNumber is reset before jumpTo, so later arrow clicks count from
                            // the first page.
                            pageNumber = 0;
                            pdfView.jumpTo(pageNumber, false);
                            mSignContainer.setVisibility(GONE);
                            hideWebView();
                            checkSignStatus();
                        }
                    }
                });

    }

    /**
     * Tells the host first, then hides the container, destroys the embedded page and drops the
     * reference, so the next sign click builds a fresh one.
     */
    private void hideWebView() {
        if (webViewShowListener != null) {
            webViewShowListener.onWebViewShow(false);
        }
        mCustomerWebViewContainer.setVisibility(GONE);
        if (mCustomerWebView != null) {
            mCustomerWebView.onDestroy();
            mCustomerWebView = null;
        }
        mCustomerWebViewContainer.removeAllViews();
    }

    /**
     * Shared click handler for four views, told apart by id. The arrows change pageNumber before
     * jumping, and onPageChanged then stores the page PDFView reports. The arrows are disabled at
     * either end, so normal clicks keep the counter in range.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_last:
                pdfView.jumpTo(--pageNumber, true);
                break;
            case R.id.ll_next:
                pdfView.jumpTo(++pageNumber, true);
                break;
            case R.id.ll_sign_left:
                // The checkbox area toggles the selection that the sign button requires.
                mCheck.setSelected(!mCheck.isSelected());
                break;
            case R.id.tv_sign_right:
                if (mCheck.isSelected()) {
                    // The sign page url comes from a configured code, and the document, tenant,
                    // study and subject status are appended to it as parameters.
                    String h5Url = NetWorkConfigUtil.getH5UrlByCode(3012);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    HashMap<String, Object> hashMap = new HashMap();
                    hashMap.put("docId", docId);
                    hashMap.put("type", 1);
                    hashMap.put("isGoBack", 1);
                    hashMap.put("tenantId", AppUtils.getTenantId(context));
                    hashMap.put("studyId", AppUtils.getStudyId(context));
                    if (subjectStatus != -999) {
                        hashMap.put("subjectStatus", subjectStatus);
                    } else {
                        hashMap.put("subjectStatus", "");
                    }
                    h5Url = AppUtils.appendParams(h5Url, hashMap);
                    intent.putExtra("url", h5Url);
                    // When isVideoExist is true the page is embedded inside this view, and its
                    // back action closes it through onBackPressed; otherwise the prepared intent
                    // starts a WebViewActivity.
                    if (isVideoExist) {
                        if (webViewShowListener != null) {
                            webViewShowListener.onWebViewShow(true);
                        }
                        mCustomerWebViewContainer.setVisibility(View.VISIBLE);
                        mCustomerWebView = new CustomerWebView(context);
                        mCustomerWebView.setBackListener(new CustomerWebView.OnBackListener() {
                            @Override
                            public void onBack() {
                                onBackPressed();
                            }
                        });
                        mCustomerWebView.initViews("", h5Url);
                        mCustomerWebViewContainer.addView(mCustomerWebView);
                    } else {
                        context.startActivity(intent);
                    }

                    // A ResetFloatPositionEvent goes out whichever way the sign page opened.
                    RxBus.getInstance().post(new ResetFloatPositionEvent());
                } else {
                    // If the checkbox is not ticked, only a hint is shown.
                    ToastUtils.showShortSafe(R.string.hint_read_completed);
                }
                break;
        }
    }

    /**
     * Opens at pageNumber, so a reload keeps the current page. Swiping and flinging are off, so
     * pages change only through the arrows and jumpTo, and each page is fitted to the view.
     */
    private void displayFromUri(Uri uri) {
        Log.i("getFile", "aaaa uri:" + uri);
        pdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .spacing(12)
                .onPageError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .enableSwipe(false)
                .pageFling(false)
                .fitEachPage(true)
                .load();
    }

    /**
     * Only logs the document metadata; the page state is set by onPageChanged.
     */
    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());
    }

    /**
     * Called by PDFView with a zero-based page, and handles four cases. A single page disables
     * both arrows and counts as the end. The first page enables only next. The last page enables
     * only previous and counts as the end. Any other page enables both. Example: page 2 of 3
     * matches page == pageCount - 1, so next is disabled, the label reads (3/3) and the sign bar
     * may show.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        Log.i("AGORA_RTM22", "onPageChanged page");
        pageNumber = page;
        // Reset here so that only the end-page branches set it.
        isEndPage = false;
        if (pageCount == 1) {
            mLastContainer.setEnabled(false);
            mNextContainer.setEnabled(false);
            mLast.setImageResource(R.drawable.ico_arr_on_gray);
            mNext.setImageResource(R.drawable.ico_arr_down_gray);
            isEndPage = true;
        } else if (page == 0) {
            mLastContainer.setEnabled(false);
            mNextContainer.setEnabled(true);
            mLast.setImageResource(R.drawable.ico_arr_on_gray);
            mNext.setImageResource(R.drawable.ico_arr_down_white);
        } else if (page == pageCount - 1) {
            mLastContainer.setEnabled(true);
            mNextContainer.setEnabled(false);
            mLast.setImageResource(R.drawable.ico_arr_on_white);
            mNext.setImageResource(R.drawable.ico_arr_down_gray);
            isEndPage = true;
        } else {
            mLastContainer.setEnabled(true);
            mNextContainer.setEnabled(true);
            mLast.setImageResource(R.drawable.ico_arr_on_white);
            mNext.setImageResource(R.drawable.ico_arr_down_white);
        }
        mTvPage.setText("(" + (page + 1) + "/" + pageCount + ")");
        // Must run after isEndPage is updated, since the sign bar depends on it.
        checkSignStatus();
        if (!isSignedSuccess && isVideoExist) {
            // Cancelling the pending timer first means a quick run of page changes sends one
            // broadcast, and sendRtmEvent reads pageNumber when it fires, so it reports the page
            // where the reader stopped.
            RxBus.cancelSubscription(mTimer);
            mTimer = TimerUtils.delayWithResult(200L, new TimerCallback() {
                @Override
                public void onTimerEnd() {
                    sendRtmEvent();
                }
            });
        }
    }

    /**
     * Publishes the one-based current page as JSON on a channel named after the researcher id. The
     * result is only logged, so a failed publish is not retried. Example: on the first page
     * pageNumber is 0 and the message carries 1.
     */
    private void sendRtmEvent() {
        String channel = "ECOA_" + researcherId;
        PublishOptions publishOptions = new PublishOptions();
        publishOptions.setCustomType("");
        String text = new Gson().toJson(new RtmPageEntity("TODOPAGE", pageNumber + 1));
        ChatManager.createInstance(context).getRtmClient().publish(channel, text, publishOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("AGORA_RTM", "publish onSuccess text:" + text);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("AGORA_RTM", "publish onFailure errorInfo:" + errorInfo.getErrorReason() + " text:" + text);
            }
        });
    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.i("getFile", "err:" + t.getMessage());
    }

    /**
     * The host calls this to load the document. Write permission and then read permission are
     * requested in turn, and if either is refused nothing happens. Once both are granted, the host
     * receives the document name and the download starts from the url derived from fileId.
     */
    public void getFile() {
        PermissionUtils.checkRequestPermission((FragmentActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, rxPermissions, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void allow() {
                PermissionUtils.checkRequestPermission((FragmentActivity) context, Manifest.permission.READ_EXTERNAL_STORAGE, rxPermissions, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void allow() {
                        if (onNameGetCallback != null) {
                            onNameGetCallback.onNameGet(docName);
                        }
                        download(AppUtils.getFileUrlById(fileId), docName, new DownloadSuccessCallback() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                Log.i("getFile", "file:" + file.getAbsolutePath());
                                // Runs from the download's completion callback, so the document
                                // loads only after the file has been saved.
                                displayFromUri(Uri.fromFile(file));
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Shows the loading dialog, prepares the target path, and queues a request that carries the
     * saved token both as a cookie and as a header. The complete, failed and throw-while-queueing
     * outcomes all dismiss the dialog, and only completion reaches the callback, with the file at
     * mPreviewFileTemp.
     */
    private void download(String urlStr, String docName, DownloadSuccessCallback callback) {
        showLoadingDialog();
        // Must run before the destination uri is parsed, since it sets mPreviewFileTemp.
        createPreviewFile(urlStr, docName);
        String token = PreferenceUtils.getPrefString(Application.getInstances(), "token", "");
        Uri downloadUri = Uri.parse(urlStr);
        Uri destinationUri = Uri.parse(mPreviewFileTemp);
        Log.i("download", "mPreviewFileTemp:" + mPreviewFileTemp);
        Log.i("AGORA_RTM", "download path:" + urlStr);
        // The retry policy allows one retry, with a 60000 ms timeout and a backoff multiplier of
        // 1.
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1F))
                .addCustomHeader("Cookie", "token=" + token)
                .addCustomHeader("TM-Header-Token", token)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.NORMAL)
                .setDownloadContext(this).setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        dismissLoadingDialog();
                        if (callback != null) {
                            callback.onDownloadSuccess(new File(mPreviewFileTemp));
                        }
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        Log.i("AGORA_RTM", "文件下载失败:" + errorMessage);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        Log.i("AGORA_RTM", "onProgress:" + progress);
                    }
                });

        try {
            downloadManager.add(downloadRequest);
        } catch (Exception e) {
            dismissLoadingDialog();
            Log.i("AGORA_RTM", "文件下载失败:" + e.getMessage());
        }
    }

    /**
     * Releases the download manager's resources when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadManager != null) {
            downloadManager.release();
        }
    }

    /**
     * Sets mPreviewFileTemp to an empty string when the path or the name is empty. Otherwise it
     * makes sure the folder exists and deletes any earlier file of the same name, so the download
     * starts from nothing. Example: the name "a.pdf" gives mDownloadDir + "/a.pdf".
     */
    protected void createPreviewFile(String path, String fileName) {
        if (TextUtils.isEmpty(path)) {
            this.mPreviewFileTemp = "";
        } else {
            File file = new File(mDownloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (TextUtils.isEmpty(fileName)) {
                this.mPreviewFileTemp = "";
            } else {
                mPreviewFileTemp = mDownloadDir + "/" + fileName;
                File f = new File(mPreviewFileTemp);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    public void setOnNameGetCallback(OnNameGetCallback onNameGetCallback) {
        this.onNameGetCallback = onNameGetCallback;
    }

    /**
     * The sign bar shows only on the end page while the document is not yet signed; in every other
     * case it is hidden.
     */
    private void checkSignStatus() {
        if (isEndPage) {
            if (!isSignedSuccess) {
                mSignContainer.setVisibility(VISIBLE);
            } else {
                mSignContainer.setVisibility(GONE);
            }
        } else {
            mSignContainer.setVisibility(GONE);
        }
    }

    /**
     * Also cancels the signed-event subscription whenever a child view is detached.
     */
    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
        RxBus.cancelSubscription(mSignStatusSubscription);
    }

    /**
     * A status above 2 counts as already signed, which hides the sign bar and stops page
     * broadcasts; the bar is then rechecked at once. Example: status 3 sets isSignedSuccess and
     * status 2 clears it.
     */
    public void setSubjectStatus(int subjectStatus, boolean isVideoExist) {
        this.subjectStatus = subjectStatus;
        Log.i("AGORA_RTM", "setSubjectStatus:" + subjectStatus);
        if (subjectStatus > 2) {
            isSignedSuccess = true;
        } else {
            isSignedSuccess = false;
        }
        this.isVideoExist = isVideoExist;
        checkSignStatus();
    }

    public void setFromVideo(boolean fromVideo) {

    }

    /**
     * 当前是否显示webview
     */
    public boolean isWebViewShow() {
        return mCustomerWebViewContainer.getVisibility() == VISIBLE;
    }

    /**
     * Does nothing while the sign page is hidden.
     */
    public void onBackPressed() {
        if (mCustomerWebViewContainer.getVisibility() == VISIBLE) {
            hideWebView();
        }
    }

    /**
     * Pause and resume reach the embedded page only while it is shown.
     */
    public void onPause() {
        if (mCustomerWebViewContainer.getVisibility() == VISIBLE && mCustomerWebView != null) {
            mCustomerWebView.onPause();
        }
    }

    public void onResume() {
        if (mCustomerWebViewContainer.getVisibility() == VISIBLE && mCustomerWebView != null) {
            mCustomerWebView.onResume();
        }
    }

    /**
     * Destroys a visible embedded page, then cancels both the signed-event subscription and any
     * pending page-broadcast timer.
     */
    public void onDestroy() {
        if (mCustomerWebViewContainer.getVisibility() == VISIBLE && mCustomerWebView != null) {
            mCustomerWebView.onDestroy();
        }
        RxBus.cancelSubscription(mSignStatusSubscription);
        RxBus.cancelSubscription(mTimer);
    }

    /**
     * Passes the host's activity results to the embedded sign page, for its file chooser.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCustomerWebView != null) {
            mCustomerWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called with true when the embedded sign page opens, and with false each time hideWebView
     * runs.
     */
    private OnWebViewShowListener webViewShowListener;

    public void setOnWebViewShowListener(OnWebViewShowListener webViewShowListener) {
        this.webViewShowListener = webViewShowListener;
    }

    public void setOnBackToVideoPageListener(OnBackToVideoPageListener backToVideoPageListener) {
        this.backToVideoPageListener = backToVideoPageListener;
    }

    private OnBackToVideoPageListener backToVideoPageListener;

    public interface OnWebViewShowListener {
        void onWebViewShow(boolean show);
    }

    public interface OnNameGetCallback {
        void onNameGet(String name);
    }

    public interface OnBackToVideoPageListener {
        void onBackToVideoPage();
    }
    /**
     * Creates the dialog lazily; dismissLoadingDialog drops it, so each download gets a fresh one.
     */
    protected void showLoadingDialog() {
        if (this.mLoadDialog == null) {
            this.mLoadDialog = DialogUtils.create(context);
        }

        this.mLoadDialog.showLoadingDialog();
    }

    protected void dismissLoadingDialog() {
        if (this.mLoadDialog != null) {
            this.mLoadDialog.dismiss();
            this.mLoadDialog = null;
        }

    }
}
