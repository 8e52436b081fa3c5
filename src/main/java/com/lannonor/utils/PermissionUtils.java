/*
 * Checks Android runtime permissions and, when any are missing, requests them through
 * RxPermissions. For known camera, storage and audio cases it shows an explanatory
 * PermissionDialog while the system prompt runs. Results reach an OnPermissionResultListener:
 * allow when everything is held or granted, cancel when the dialog path finishes without every
 * permission. A denial that arrives with no rationale in under 500 ms is taken as a prompt the
 * system never showed, and the app's settings page is opened instead. Builder methods return
 * permission arrays that switch to media permissions on Android 13 and newer while
 * targetSdkVersionIS13 is true.
 */
package com.lannonor.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lannonor.R;
import com.lannonor.dialog.PermissionDialog;

import io.reactivex.functions.Action;

import java.util.Date;

/**
 * 权限管理帮助类
 */
public class PermissionUtils {

    /**
     * Mutable static flag read by all three array builders; when false they return the legacy
     * storage permissions even on API 33 and above.
     */
    public static boolean targetSdkVersionIS13 = true;

    /**
     * Permission names used by the builders in place of READ/WRITE_EXTERNAL_STORAGE on API 33 and
     * above.
     */
    public final static String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";

    public final static String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";

    public final static String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    /**
     * allow fires when permissions are already held or end up granted; cancel is called only from
     * the dialog path, so a denial on the direct-request path calls neither method.
     */
    public interface OnPermissionResultListener {
        void allow();

        void cancel();
    }

    /**
     * 检查单个危险权限
     *
     * @param context           上下文
     * @param permission        系统参数：权限字符串
     * @param rxPermissions     用于权限判断的RxPermission对象
     * @param onPermissionAllow 执行操作的回调接口
     */
    public static void checkRequestPermission(Context context, String permission, RxPermissions rxPermissions, OnPermissionResultListener onPermissionAllow) {
        // 权限判断
        boolean hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        // Already granted: allow runs synchronously, and no dialog or request is made.
        if (hasPermission) {
            if (onPermissionAllow != null) {
                onPermissionAllow.allow();
            }
        } else {
            String title = "", content = "";
            // Only these three permission strings get explanatory text; any other leaves content
            // empty and falls through to a plain request without a dialog.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    title = context.getString(R.string.permission_camera_info_title);
                    content = context.getString(R.string.permission_camera_info);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    title = context.getString(R.string.permission_read_write_info_title);
                    content = context.getString(R.string.permission_read_write_info);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    title = context.getString(R.string.permission_audio_info_title);
                    content = context.getString(R.string.permission_audio_info);
                    break;
                default:
                    title = "";
                    break;
            }
            // 如果没有权限说明，就直接请求权限
            if (TextUtils.isEmpty(content)) {
                // request emits a single boolean for the permission; a denial is silently ignored
                // here.
                rxPermissions.request(permission).subscribe(granted -> {
                    if (granted && onPermissionAllow != null) {
                        onPermissionAllow.allow();
                    }
                });
            } else {
                // 权限弹框控制
                PermissionDialog permissionDialog = showPermissionDialog((AppCompatActivity) context, title, content);
                // 记录请求开始时刻，用于判断是否已勾选“不再提示”
                long preTime = new Date().getTime();
                // requestEach emits one result per permission before completing, so the
                // subscriber's timing check runs first and the dismiss-and-callback action runs at
                // completion.
                rxPermissions.requestEach(permission).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 结束后，关闭弹框
                        permissionDialog.dismiss();
                        if (onPermissionAllow != null) {
                            // The outcome is decided by re-reading the live grant state rather
                            // than by the emitted result.
                            if (hasSelfPermissions(context, new String[]{permission})) {
                                onPermissionAllow.allow();
                            } else {
                                onPermissionAllow.cancel();
                            }
                        }
                    }
                }).subscribe(result -> {
                    // Denied without rationale means the user chose not to be asked again or the
                    // system declined without prompting; checkTime tells these apart by elapsed
                    // time.
                    if (!result.granted && !result.shouldShowRequestPermissionRationale) {
                        checkTime(preTime, context);
                    }
                });
            }
        }
    }

    /**
     * 检查多个危险权限
     *
     * @param context           上下文
     * @param permissions       系统参数：权限字符串数组
     * @param rxPermissions     用于权限判断的RxPermission对象
     * @param onPermissionAllow 执行操作的回调接口
     */
    public static void checkRequestPermissionsV2(Context context, String[] permissions, PermissionType type, RxPermissions rxPermissions, OnPermissionResultListener onPermissionAllow) {
        // A null array counts as nothing to request and reports allow; an empty array also reaches
        // allow, because the loop below leaves hasPermission true.
        if (permissions == null) {
            if (onPermissionAllow != null) {
                onPermissionAllow.allow();
            }
            return;
        }
        boolean hasPermission = true;
        // 权限判断
        for (int i = 0; i < permissions.length; i++) {
            // The loop does not stop at the first missing permission, but the result is the same:
            // one missing entry makes hasPermission false.
            boolean granted = ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                hasPermission = false;
            }
        }

        if (hasPermission) {
            if (onPermissionAllow != null) {
                onPermissionAllow.allow();
            }
        } else {
            String title = "", content = "";
            // Switching on a null enum throws NullPointerException, so type must be non-null
            // whenever a permission is missing.
            switch (type) {
                case TYPE_CAMERA:
                    title = context.getString(R.string.permission_camera_info_title);
                    content = context.getString(R.string.permission_camera_info);
                    break;
                case TYPE_PHOTO:
                    title = context.getString(R.string.permission_read_write_info_title);
                    content = context.getString(R.string.permission_read_write_info);
                    break;
                case TYPE_AUDIO:
                    title = context.getString(R.string.permission_audio_info_title);
                    content = context.getString(R.string.permission_audio_info);
                    break;
                case TYPE_FILE:
                    title = context.getString(R.string.permission_read_write_info_title);
                    content = context.getString(R.string.permission_read_write_info);
                    break;
                // Video recording uses its own title but reuses the camera explanation text.
                case TYPE_RECORD_VIDEO:
                    title = context.getString(R.string.permission_video_info_title);
                    content = context.getString(R.string.permission_camera_info);
                    break;
                // Any other type leaves content empty, so the permissions are requested directly
                // with no dialog and no cancel callback.
                default:
                    title = "";
                    break;
            }
            if (TextUtils.isEmpty(content)) {
                rxPermissions.request(permissions).subscribe(granted -> {
                    if (granted && onPermissionAllow != null) {
                        onPermissionAllow.allow();
                    }
                });
            } else {
                PermissionDialog permissionDialog = showPermissionDialog((AppCompatActivity) context, title, content);
                // 记录请求开始时刻，用于判断是否已勾选“不再提示”
                long preTime = new Date().getTime();
                // At completion every permission in the array is checked together; allow runs only
                // if all are granted, otherwise cancel.
                rxPermissions.requestEach(permissions).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        permissionDialog.dismiss();
                        if (onPermissionAllow != null) {
                            if (hasSelfPermissions(context, permissions)) {
                                onPermissionAllow.allow();
                            } else {
                                onPermissionAllow.cancel();
                            }
                        }
                    }
                }).subscribe(permission -> {
                    // This can run once per denied permission in the same request. For example,
                    // two permissions both denied without rationale within 500 ms start the
                    // settings activity twice.
                    if (!permission.granted && !permission.shouldShowRequestPermissionRationale) {
                        checkTime(preTime, context);
                    }
                });
            }
        }
    }

    public static boolean hasSelfPermissions(Context context, String[] permissions) {
        int length = permissions.length;
        for (int i = 0; i < length; ++i) {
            String permission = permissions[i];
            // The first permission not granted ends the check with false, an empty array returns
            // true, and a null array is not accepted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * app权限提示框
     *
     * @param activity 上下文
     * @param title    提示标题
     * @param content  提示内容
     */
    private static PermissionDialog showPermissionDialog(AppCompatActivity activity, String title, String content) {
        // The dialog is shown under the tag "dialogFragment" through the activity's support
        // fragment manager.
        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setTitle(title);
        permissionDialog.setContent(content);
        permissionDialog.show(activity.getSupportFragmentManager(), "dialogFragment");
        return permissionDialog;
    }

    /**
     * 时间判断是否小于500ms
     *
     * @param preTime 起始时间
     */
    private static void checkTime(long preTime, Context context) {
        // Elapsed milliseconds since the request began. Example: a preTime of 1000 and a current
        // time of 1300 give 300, which is under 500, so settings opens; 2000 ms would only be
        // logged.
        long time = new Date().getTime() - preTime;
        Log.i("permission", "间隔:" + time + "ms");
        if (time < 500) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI with this app's package name opens its own details page, where
            // the user can grant the permission by hand.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * 选取照片权限
     */
    public static String[] choosePhotoPermission() {
        // Below API 33, or when the flag is false, photo selection asks for read and write
        // external storage.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // On API 33 and above both images and video media permissions are requested, so video
        // files can be chosen too.
        if (targetSdkVersionIS13 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{PermissionUtils.READ_MEDIA_IMAGES, PermissionUtils.READ_MEDIA_VIDEO};
        }
        return permissions;
    }

    /**
     * 拍照，选取照片权限
     */
    public static String[] takePhotoAndChoosePhotoPermission() {
        // Camera is always included first; only the storage entries change between API levels.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (targetSdkVersionIS13 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, PermissionUtils.READ_MEDIA_IMAGES, PermissionUtils.READ_MEDIA_VIDEO};
        }
        return permissions;
    }

    public static String[] getRecordVideoPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (targetSdkVersionIS13 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above storage is dropped entirely, and only camera and audio are
            // requested for recording.
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        return permissions;
    }

}
