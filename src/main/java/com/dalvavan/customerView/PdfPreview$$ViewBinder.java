/*
 * Connects a PdfPreview to the views inflated into it. bind looks up each view by id and casts it
 * into the matching field of the target. On four of those views it also installs click listeners
 * that forward to the target's onClick. The returned InnerUnbinder keeps those four clickable
 * views, so a later unbind can detach their listeners and null every bound field. bind must run
 * before unbind, and unbind can run only once per binding.
 */
package com.dalvavan.customerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.dalvavan.R;

/**
 * Generic over T so that a subclass of PdfPreview can be bound through the same field layout.
 */
public class PdfPreview$$ViewBinder<T extends PdfPreview> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Every lookup is required; the quoted text names the field or method that needs the view and
    // serves as the message when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.tv_pdf_page, "field 'mTvPage'");
    target.mTvPage = finder.castView(view, R.id.tv_pdf_page, "field 'mTvPage'");
    // A single lookup feeds both the mLastContainer field and the click binding, so this same view
    // is what the unbinder keeps for removing the listener later.
    view = finder.findRequiredView(source, R.id.ll_last, "field 'mLastContainer' and method 'onClick'");
    target.mLastContainer = finder.castView(view, R.id.ll_last, "field 'mLastContainer'");
        unbinder.llLastView = view;
        // The debouncing listener suppresses rapid repeated clicks, then calls the shared onClick,
        // which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClick(p0);
        }
    });
    view = finder.findRequiredView(source, R.id.ll_next, "field 'mNextContainer' and method 'onClick'");
    target.mNextContainer = finder.castView(view, R.id.ll_next, "field 'mNextContainer'");
        unbinder.llNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClick(p0);
        }
    });
    view = finder.findRequiredView(source, R.id.iv_last, "field 'mLast'");
    target.mLast = finder.castView(view, R.id.iv_last, "field 'mLast'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.iv_next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'mCheck'");
    target.mCheck = finder.castView(view, R.id.iv_check, "field 'mCheck'");
    view = finder.findRequiredView(source, R.id.ll_sign_container, "field 'mSignContainer'");
    target.mSignContainer = finder.castView(view, R.id.ll_sign_container, "field 'mSignContainer'");
    view = finder.findRequiredView(source, R.id.ll_customer_web_view_container, "field 'mCustomerWebViewContainer'");
    target.mCustomerWebViewContainer = finder.castView(view, R.id.ll_customer_web_view_container, "field 'mCustomerWebViewContainer'");
    // These two views back no field, so the unbinder's reference is the only way unbind can reach
    // them to remove their listeners.
    view = finder.findRequiredView(source, R.id.ll_sign_left, "method 'onClick'");
        unbinder.llSignLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClick(p0);
        }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_right, "method 'onClick'");
        unbinder.tvSignRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClick(p0);
        }
    });
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can supply an unbinder that also clears its own
     * extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the target until unbind, plus the four views whose click listeners must be removed;
     * bind fills the view fields after construction.
     */
    protected static class InnerUnbinder<T extends PdfPreview> implements Unbinder {
        private T target;
        View llLastView;
        View llNextView;
        View llSignLeftView;
        View tvSignRightView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already null and throws, so each binding is released
            // exactly once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Removing the listeners matters because onClick uses pdfView and mCheck, which are nulled
         * here; otherwise a click after unbind would reach null fields.
         */
        protected void unbind(T target) {
            target.pdfView = null;
            target.mTvPage = null;
            llLastView.setOnClickListener(null);
            target.mLastContainer = null;
            llNextView.setOnClickListener(null);
            target.mNextContainer = null;
            target.mLast = null;
            target.mNext = null;
            target.mCheck = null;
            target.mSignContainer = null;
            target.mCustomerWebViewContainer = null;
            llSignLeftView.setOnClickListener(null);
            tvSignRightView.setOnClickListener(null);
        }
    }
}
