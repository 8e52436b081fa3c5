/*
 * DialogFragment whose title and message are set through the setters before it is shown.
 * onCreateDialog reads them to build a plain AlertDialog with no buttons.
 */
package com.lannonor.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Explains a permission while the system asks for it.
 */
public class PermissionDialog extends DialogFragment {
    private String mTitle;
    private String mContent;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The texts live only in fields, so a fragment recreated by the system starts with both
        // null.
        return new AlertDialog.Builder(requireContext()).setTitle(mTitle).setMessage(mContent).create();
    }
}
