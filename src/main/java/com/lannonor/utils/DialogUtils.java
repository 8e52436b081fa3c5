/*
 * Wraps one Dialog whose only content is a ProgressBar. create builds it, and showLoadingDialog
 * and dismiss act on that same instance, so callers keep the returned object between the two
 * calls.
 */
package com.lannonor.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain loading dialog: a spinner that the back key cannot close.
 */
public class DialogUtils {
    /**
     * Each create call builds a separate dialog, so dismiss only hides the one this object shows.
     */
    private final Dialog mDialog;

    private DialogUtils(Context context) {
        mDialog = new Dialog(context);
        mDialog.setContentView(new ProgressBar(context));
        mDialog.setCancelable(false);
    }

    public static DialogUtils create(Context context) {
        return new DialogUtils(context);
    }

    public void showLoadingDialog() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
