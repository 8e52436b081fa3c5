/*
 * Single-method callback that receives a File.
 */
package com.lannonor.listener;

import java.io.File;

public interface DownloadSuccessCallback {
    void onDownloadSuccess(File file);
}
