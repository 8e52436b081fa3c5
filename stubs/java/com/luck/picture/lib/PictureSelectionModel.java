// Stand-in for the PictureSelector library (not available here): the picker's options and its
// single choice from the images or videos the device's media store holds (a list when there are
// several). The camera is a device: a plain grey frame written as a JPEG in the app's pictures folder.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final int chooseMode;
    private final boolean camera;
    private boolean gif = true;

    PictureSelectionModel(Activity activity, int chooseMode, boolean camera) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    // Display options of a full picker screen; a list dialog has nothing to style with them.
    public PictureSelectionModel isWeChatStyle(boolean value) {
        return this;
    }

    public PictureSelectionModel isOpenStyleCheckNumMode(boolean value) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean value) {
        return this;
    }

    /**
     * Nothing is cropped here, and the chosen item is returned as found. In the library,
     * enableCrop(true) opens its crop screen after a pick.
     */
    public PictureSelectionModel enableCrop(boolean value) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean value) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean value) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    // Every choice here is a single one that returns at once.
    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean value) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return this;
    }

    /** Whether GIF images are offered. */
    public PictureSelectionModel isGif(boolean value) {
        gif = value;
        return this;
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        if (camera) {
            String path = takePlainFrame();
            if (path == null) {
                listener.onCancel();
            } else {
                listener.onResult(Collections.singletonList(new LocalMedia(path, path, new File(path).getName())));
            }
            return;
        }
        final List<LocalMedia> media = queryMediaStore();
        // An empty result calls onCancel at once, and a lone item is returned without any prompt.
        // The library always opens its picker screen, empty or not.
        if (media.isEmpty()) {
            listener.onCancel();
        } else if (media.size() == 1) {
            listener.onResult(media);
        } else {
            String[] names = new String[media.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = media.get(i).getFileName();
            }
            new AlertDialog.Builder(activity)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onResult(Collections.singletonList(media.get(which)));
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.onCancel();
                        }
                    })
                    .show();
        }
    }

    private List<LocalMedia> queryMediaStore() {
        List<LocalMedia> result = new ArrayList<>();
        Uri table = chooseMode == PictureMimeType.ofVideo()
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor;
        try {
            cursor = activity.getContentResolver().query(table, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            return result;
        }
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                if (!gif && "image/gif".equals(cursor.getString(3))) {
                    continue;
                }
                String uri = ContentUris.withAppendedId(table, cursor.getLong(0)).toString();
                result.add(new LocalMedia(uri, cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private String takePlainFrame() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        } finally {
            frame.recycle();
        }
        return file.getAbsolutePath();
    }
}
