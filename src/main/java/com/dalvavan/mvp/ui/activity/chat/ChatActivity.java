/*
 * Hosts an EaseChatFragment built from the launching intent's extras, and answers file requests
 * from the chat. A HuanXinGetFileEvent posted on RxBus opens a camera, gallery, video or document
 * picker, and each pick is posted back as a HuanXinSendFileEvent carrying a type tag and a path.
 * The title bar is filled from intent extras. The back button either finishes the activity or,
 * when return_type is "url" and return_param is set, opens WebViewActivity at that URL with the
 * user's token appended. initViews sets up the fragment, the subscription and the return extras,
 * and onDestroy drops the subscription.
 */
package com.dalvavan.mvp.ui.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.event.HuanXinGetFileEvent;
import com.hyphenate.easeui.event.HuanXinSendFileEvent;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.utils.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ImageModelUtils;
import com.mobilemd.cameralibrary.util.GlideEngine;
import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.lannonor.utils.AppUtils;
import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Subscription;
import rx.functions.Action1;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.midText)
    TextView midText;

    /**
     * Its arguments are this activity's whole extras bundle, so anything the launcher puts in the
     * intent also reaches the fragment.
     */
    private EaseChatFragment chatFragment;
    /**
     * Assigned in initViews and released in onDestroy, so the RxBus callback is tied to this
     * activity's lifetime.
     */
    private Subscription mHuanXinGetFileSubscription;

    // 跳转参数
    private String returnParam;  // 跳转参数（URL路径）
    /**
     * Both stay null when the intent lacks them, which sends the back button down the plain finish
     * path.
     */
    private String returnType;   // 跳转类型（如url）

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initInjector() {
        mActivityComponent.inject(this);
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            handleBackAction();
        }
    }

    /**
     * 初始化跳转参数
     */
    private void initReturnParams() {
        Intent intent = getIntent();
        if (intent != null) {
            returnParam = intent.getStringExtra("return_param");
            returnType = intent.getStringExtra("return_type");
            Log.i("ChatActivity", "Return params - type: " + returnType + ", param: " + returnParam);
        }
    }

    /**
     * 处理返回动作
     */
    private void handleBackAction() {
        Log.i("ChatActivity", "Handle back action - type: " + returnType + ", param: " + returnParam);

        // 如果有自定义跳转参数，优先处理
        if (!TextUtils.isEmpty(returnType) && !TextUtils.isEmpty(returnParam)) {
            // Both extras must be non-empty, so a type with no URL, or a URL with no type, falls
            // back to finish.
            handleCustomReturn();
        } else {
            // 使用默认返回行为
            finish();
        }
    }

    /**
     * 处理自定义跳转
     */
    private void handleCustomReturn() {
        try {
            // returnType cannot be null here because handleBackAction calls this only after its
            // non-empty check. Any type other than "url" just finishes.
            switch (returnType) {
                case "url":
                    goToCustomUrl(returnParam);
                    break;
                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            Log.e("ChatActivity", "Error handling custom return", e);
            finish();
        }
    }

    /**
     * 跳转到自定义URL
     */
    private void goToCustomUrl(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        Map<String, Object> params = new HashMap<>();

        // The token is appended only when present; with an empty token the URL goes through
        // unchanged.
        String token = AppUtils.getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
            url = AppUtils.appendParams(url, params);
        }
        Log.d("ChatActivity", "url: " + url + " token: " + token);
        intent.putExtra("url", url);
        // CLEAR_TOP with SINGLE_TOP means that if a WebViewActivity is already in this task's
        // stack, the activities above it are closed and that instance receives the intent instead
        // of a new one being created. This activity does not call finish on this path.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        chatFragment = new EaseChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        // Each request type maps to one picker, and an unrecognized type is ignored. Gallery,
        // video and camera picks reply through their callbacks, while document picks reply through
        // onActivityResult.
        mHuanXinGetFileSubscription = RxBus.getInstance().toObservable(HuanXinGetFileEvent.class).subscribe(new Action1<HuanXinGetFileEvent>() {
            @Override
            public void call(HuanXinGetFileEvent huanXinGetFileEvent) {
                switch (huanXinGetFileEvent.getGetType()) {
                    case "camera":
                        startCamera();
                        break;
                    case "image":
                        startGallery();
                        break;
                    case "video":
                        startVideo();
                        break;
                    case "file":
                        startFile();
                        break;
                }
            }
        });

        // 设置跳转参数
        initReturnParams();

        // 设置聊天标题
        setupChatTitle();
    }

    /**
     * Opens a document picker rooted at external storage that lists only names ending in pdf, doc,
     * docx, xls, xlsx, ppt or pptx. The match is case-sensitive, so REPORT.PDF is hidden. The
     * result returns under request code 1001.
     */
    private void startFile() {
        new MaterialFilePicker()
                .withActivity(this)
                .withCloseMenu(true)
                .withRootPath(Environment.getExternalStorageDirectory().getAbsolutePath())
                .withHiddenFiles(false)
                .withFilter(Pattern.compile(".*\\.(pdf|doc|docx|xls|xlsx|ppt|pptx)$"))
                .withFilterDirectories(false)
                .withTitle("选择文件")
                .withRequestCode(1001)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 from startFile is handled. A cancelled pick, an empty path or a file
        // that no longer exists posts nothing, so the chat side gets no reply.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String filePath = data.getStringExtra("result_file_path");
            if (!TextUtils.isEmpty(filePath)) {
                File selectedFile = new File(filePath);
                if (selectedFile.exists()) {
                    RxBus.getInstance().post(new HuanXinSendFileEvent("file", filePath));
                }
            }
        }
    }

    /**
     * maxSelectNum 1 limits the pick to one video; the callback still checks the list and takes
     * only its first entry.
     */
    private void startVideo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .isWeChatStyle(false)
                .isOpenStyleCheckNumMode(true)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isGif(true)
                .isCamera(false)
                .enableCrop(false)
                .rotateEnabled(false)
                .previewImage(false)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {

                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            // The picked media is turned into a file path before posting, so
                            // receivers get a path string tagged "video", not the LocalMedia
                            // object.
                            String realPath = ImageModelUtils.getPath(ChatActivity.this, localMedia);
                            RxBus.getInstance().post(new HuanXinSendFileEvent("video", realPath));
                        }
                    }

                    // Cancelling posts nothing, so an abandoned pick produces no event.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same settings as startVideo but for images, with the result tagged "image".
     */
    private void startGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isWeChatStyle(false)
                .isOpenStyleCheckNumMode(true)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isGif(true)
                .isCamera(false)
                .enableCrop(false)
                .rotateEnabled(false)
                .previewImage(false)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {

                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            String realPath = ImageModelUtils.getPath(ChatActivity.this, localMedia);
                            RxBus.getInstance().post(new HuanXinSendFileEvent("image", realPath));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Takes a new photo with the camera instead of browsing, and tags the result "camera".
     */
    private void startCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isWeChatStyle(false)
                .isOpenStyleCheckNumMode(true)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .enableCrop(false)
                .rotateEnabled(false)
                .previewImage(false)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {

                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            String realPath = ImageModelUtils.getPath(ChatActivity.this, localMedia);
                            RxBus.getInstance().post(new HuanXinSendFileEvent("camera", realPath));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so a later HuanXinGetFileEvent cannot open a picker on a
        // destroyed activity.
        mHuanXinGetFileSubscription.unsubscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        mIsStatusTranslucent = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置聊天标题
     */
    private void setupChatTitle() {
        Intent intent = getIntent();
        String chatTitle = intent.getStringExtra("chat_title");
        String targetUserName = intent.getStringExtra("target_user_name");
        String userType = intent.getStringExtra("user_type");

        // 优先使用chatTitle，然后是targetUserName，最后是默认标题
        if (!TextUtils.isEmpty(chatTitle)) {
            midText.setText(chatTitle);
        } else if (!TextUtils.isEmpty(targetUserName)) {
            midText.setText(targetUserName);
        } else {
            midText.setText(R.string.researcher);
        }

        Log.i("ChatActivity", "Chat title set to: " + midText.getText().toString());
    }
}
