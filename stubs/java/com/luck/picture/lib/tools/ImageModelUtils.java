// Stand-in for the PictureSelector library (not available here): the file path of a picked item.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

public final class ImageModelUtils {
    private ImageModelUtils() {
    }

    /** The real path when known, else the path a content URI resolves to, else the path itself. */
    public static String getPath(Context context, LocalMedia media) {
        if (!TextUtils.isEmpty(media.getRealPath())) {
            return media.getRealPath();
        }
        String path = media.getPath();
        if (path != null && path.startsWith("content://")) {
            Cursor cursor = context.getContentResolver().query(Uri.parse(path),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return path;
    }
}
