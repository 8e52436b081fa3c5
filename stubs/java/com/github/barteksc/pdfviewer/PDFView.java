// Stand-in for AndroidPdfViewer's PDFView (library and its native pdfium not available here): a plain
// renderer. It reads page count and Info entries from the file itself (PdfDocument) and draws each page
// as a white sheet labelled "page n/N". load() and jumpTo() report synchronously on the calling thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.FileInputStream;
import java.io.InputStream;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PdfDocument document;
    private int currentPage;
    private int spacing;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Clamps to the document's pages and reports onPageChanged; does nothing before a load. */
    public void jumpTo(int page, boolean withAnimation) {
        if (document == null) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, document.getPageCount() - 1));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, document.getPageCount());
        }
    }

    public PdfDocument.Meta getDocumentMeta() {
        return document == null ? null : document.getMeta();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (document == null) {
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(spacing, spacing, getWidth() - spacing, getHeight() - spacing, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText("page " + (currentPage + 1) + "/" + document.getPageCount(),
                getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnPageErrorListener onPageError;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * Ignored here, as are pageFitPolicy, enableSwipe, pageFling and fitEachPage; in the
         * library each of them changes rendering or gestures.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator pageFling(boolean fling) {
            return this;
        }

        public Configurator fitEachPage(boolean fit) {
            return this;
        }

        /**
         * Reads the file now: loadComplete(pageCount) then onPageChanged(defaultPage, pageCount).
         * An unreadable or page-less file gives onPageError(defaultPage, cause) and keeps no document.
         */
        public void load() {
            PdfDocument doc;
            try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                    ? new FileInputStream(uri.getPath())
                    : getContext().getContentResolver().openInputStream(uri)) {
                doc = PdfDocument.read(in);
            } catch (Exception e) {
                document = null;
                invalidate();
                // A load failure goes to onPageError in this stub, whereas the library reports
                // load failures to the listener set with onError, which this Configurator does not
                // offer.
                if (onPageError != null) {
                    onPageError.onPageError(defaultPage, e);
                }
                return;
            }
            document = doc;
            PDFView.this.spacing = spacing;
            onPageChangeListener = onPageChange;
            if (onLoad != null) {
                onLoad.loadComplete(doc.getPageCount());
            }
            jumpTo(defaultPage, false);
        }
    }
}
