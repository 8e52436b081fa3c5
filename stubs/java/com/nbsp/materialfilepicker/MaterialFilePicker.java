// Stand-in for the MaterialFilePicker library (not available here): starts FilePickerActivity for a
// result; the picked file comes back as the "result_file_path" extra.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import java.util.regex.Pattern;

public class MaterialFilePicker {
    private Activity activity;
    private int requestCode;
    private final Intent intent = new Intent();

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MaterialFilePicker withCloseMenu(boolean closeMenu) {
        intent.putExtra(FilePickerActivity.ARG_CLOSEABLE, closeMenu);
        return this;
    }

    public MaterialFilePicker withRootPath(String rootPath) {
        intent.putExtra(FilePickerActivity.ARG_ROOT_PATH, rootPath);
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, show);
        return this;
    }

    /** Files whose path matches are listed. */
    public MaterialFilePicker withFilter(Pattern pattern) {
        intent.putExtra(FilePickerActivity.ARG_FILTER, pattern.pattern());
        return this;
    }

    /** When true, folders must match the filter too. */
    public MaterialFilePicker withFilterDirectories(boolean filterDirectories) {
        intent.putExtra(FilePickerActivity.ARG_FILTER_DIRECTORIES, filterDirectories);
        return this;
    }

    public MaterialFilePicker withTitle(CharSequence title) {
        intent.putExtra(FilePickerActivity.ARG_TITLE, title);
        return this;
    }

    public void start() {
        // Nothing checks that withActivity was called, so without it this line throws a
        // NullPointerException. The library throws its own RuntimeException asking for an activity
        // or fragment.
        intent.setClass(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
