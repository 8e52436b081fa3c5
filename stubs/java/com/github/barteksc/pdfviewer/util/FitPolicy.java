// Stand-in for AndroidPdfViewer's FitPolicy (library not available here); the plain renderer ignores it.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /**
     * Only BOTH is defined; the library's FitPolicy also has WIDTH and HEIGHT.
     */
    BOTH
}
