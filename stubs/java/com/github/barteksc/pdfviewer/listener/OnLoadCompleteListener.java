// Stand-in for AndroidPdfViewer's load listener (library not available here).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
