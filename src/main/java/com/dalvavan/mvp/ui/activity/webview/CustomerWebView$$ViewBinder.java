/*
 * Connects the CustomerWebView's annotated view fields to the views in its inflated layout, and
 * clears them again later. bind looks up each required id in the source, casts the view to the
 * field's type and stores it on the target. It then returns an InnerUnbinder that holds the target
 * until unbind nulls every field bind set.
 */
package com.dalvavan.mvp.ui.activity.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class CustomerWebView$$ViewBinder<T extends CustomerWebView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made first so a subclass can supply its own through createUnbinder; it
        // keeps the target until unbind.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails when the id is missing, with the quoted field text in its
        // message, and castView checks the view against the field's type. Every id here must
        // therefore exist in the layout and match its field.
        view = finder.findRequiredView(source, R.id.midText, "field 'midText'");
        target.midText = finder.castView(view, R.id.midText, "field 'midText'");
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.pgBar, "field 'mPgBar'");
        target.mPgBar = finder.castView(view, R.id.pgBar, "field 'mPgBar'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'mRight'");
        target.mRight = finder.castView(view, R.id.rl_right, "field 'mRight'");
        view = finder.findRequiredView(source, R.id.ib_inner_right, "field 'mRightButton'");
        target.mRightButton = finder.castView(view, R.id.ib_inner_right, "field 'mRightButton'");
        view = finder.findRequiredView(source, R.id.fl_video, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.fl_video, "field 'mLayout'");
        view = finder.findRequiredView(source, R.id.ll_error_view, "field 'mErrorContainer'");
        target.mErrorContainer = finder.castView(view, R.id.ll_error_view, "field 'mErrorContainer'");
        return unbinder;
    }

    /**
     * Simplest unbinder possible
     */
    protected static class InnerUnbinder<T extends CustomerWebView> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws, because the first call sets target to null after clearing the
            // fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Must list the same fields that bind sets, so that none still points at a view after
         * unbinding.
         */
        protected void unbind(T target) {
            target.midText = null;
            target.mWebView = null;
            target.mPgBar = null;
            target.mToolBar = null;
            target.mRight = null;
            target.mRightButton = null;
            target.mLayout = null;
            target.mErrorContainer = null;
        }
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
