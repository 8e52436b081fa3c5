// Stand-in for AndroidPdfViewer's page change listener (library not available here).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
