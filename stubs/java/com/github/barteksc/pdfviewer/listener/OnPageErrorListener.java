// Stand-in for AndroidPdfViewer's page error listener (library not available here).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
