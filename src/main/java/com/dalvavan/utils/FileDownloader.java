/*
 * Downloads a URL into the shared Download folder and reports the outcome through a click
 * listener. downloadFile checks the URL, picks a non-clashing name with getUniqueFileName, and
 * checks storage permission on older releases. It then builds a target Uri: a MediaStore Downloads
 * entry on Android 10 and later, a plain file Uri before that. A background thread fetches the URL
 * with the stored token sent as a cookie and a header, and copyStream writes the body. Each
 * outcome shows a toast, and most also call the listener with a null view.
 */
package com.dalvavan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannonor.utils.PreferenceUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileDownloader {

    /**
     * The listener is called without a null check on every exit except a null Uri, so callers must
     * pass one; on the download path it runs on the background thread.
     */
    public static void downloadFile(Context context, final String downloadUrl, final String fileName, View.OnClickListener listener) {
        // Check if URL is provided
        if (downloadUrl == null || TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShortSafe("下载地址不能为空");
            listener.onClick(null);
            return;
        }
        // The name is chosen before the permission check, from files already on disk in Download.
        final String uniqueFileName = getUniqueFileName(context, fileName);
        // Check for storage permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The context must be an Activity for this cast; request code 100 is used. The
                // download is not retried here, and the listener is called so the caller can
                // reset.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                listener.onClick(null);
                return;
            }
        }

        // Setup file content resolver
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueFileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), uniqueFileName);
            String filePath = file.getAbsolutePath();
            contentValues.put(MediaStore.MediaColumns.DATA, filePath);
        }

        // Handle file creation and insertion into the content resolver
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The insert can return null, which is handled just below.
            uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            // Before Android 10 the Download folder is created if missing and the file is
            // addressed directly.
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            File file = new File(downloadDir, uniqueFileName);
            uri = Uri.fromFile(file);
        }

        // On this path only a toast and a log entry are produced; the listener is not called.
        if (uri == null) {
            ToastUtils.showShortSafe("下载失败");
            Log.e("DownloadFile", "Failed to create file URI");
            return;
        }

        // Start background thread for file download
        new Thread(() -> {
            try {
                // Open connection to the URL
                HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                // The token defaults to "" when none is stored; both headers carry it as
                // "token=<value>".
                String token = PreferenceUtils.getPrefString(Application.getInstances(), "token", "");
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "token=" + token);
                headers.put("TM-Header-Token", "token=" + token);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // Write to the file; both streams are closed whether or not the copy fails
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream fos = (FileOutputStream) context.getContentResolver().openOutputStream(uri)) {
                    // If no output stream is returned nothing is copied, and the success toast
                    // below still follows.
                    if (fos != null) {
                        copyStream(inputStream, fos);
                    }
                }

                // Notify UI about download completion
                ToastUtils.showShortSafe("下载成功,请至文件管理中查看下载文档");
                Log.d("DownloadFile", "Download completed successfully");
                listener.onClick(null);
            } catch (Exception e) {
                ToastUtils.showShortSafe("下载失败");
                Log.e("DownloadFile", "Error during file download", e);
                listener.onClick(null);
            }
        }).start();
    }

    /**
     * Returns a unique file name in the 'Download' directory on external storage.
     */
    public static String getUniqueFileName(Context context, String fileName) {
        // Without an app external files directory the given name is returned as is, with no clash
        // check.
        if (context.getExternalFilesDir(null) == null) {
            // External storage is not available
            return fileName;
        }

        String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
        File directory = new File(externalStoragePath);

        // Check if a file with the same name exists, and generate a unique name
        String fileNameWithoutExtension = fileName;
        String extension = "";
        // A dot at index 0 does not count, so ".profile" is treated as a name with no extension.
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex > 0) {
            fileNameWithoutExtension = fileName.substring(0, dotIndex);
            extension = fileName.substring(dotIndex);
        }

        String uniqueFileName = fileNameWithoutExtension + extension;
        File file = new File(directory, uniqueFileName);
        int count = 1;

        // Numbers count up from 1 until a free name is found; with report.pdf and report(1).pdf
        // present, the result is report(2).pdf.
        while (file.exists()) {
            uniqueFileName = fileNameWithoutExtension + "(" + count + ")" + extension;
            file = new File(directory, uniqueFileName);
            count++;
        }

        return uniqueFileName;
    }

    /**
     * A failed read or write is passed on, so the caller reports the download as failed.
     */
    private static void copyStream(InputStream input, FileOutputStream output) throws IOException {
        try {
            // The body is copied in chunks of 1024 bytes until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            Log.e("DownloadFile", "Error copying stream", e);
            throw e;
        }
    }
}
