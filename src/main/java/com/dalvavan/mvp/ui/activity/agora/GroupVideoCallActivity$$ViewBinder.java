package com.dalvavan.mvp.ui.activity.agora;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;
import com.dalvavan.customerView.PdfPreview;

/**
 * Binds the PDF preview and the voice toggle views. findRequiredView throws if an id is missing
 * from the layout.
 */
public class GroupVideoCallActivity$$ViewBinder<T extends GroupVideoCallActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object targetClass) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        target.mPdfContainer = (PdfPreview) finder.castView((View) finder.findRequiredView(targetClass, R.id.pdf_preview, "field 'mPdfContainer'"), R.id.pdf_preview, "field 'mPdfContainer'");
        target.llVoice = (LinearLayout) finder.castView((View) finder.findRequiredView(targetClass, R.id.llVoice, "field 'llVoice'"), R.id.llVoice, "field 'llVoice'");
        target.ivVoice = (ImageView) finder.castView((View) finder.findRequiredView(targetClass, R.id.ivVoice, "field 'ivVoice'"), R.id.ivVoice, "field 'ivVoice'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Simple unbinder that has most basic work such as 'View' field cleaning
     */
    protected static class InnerUnbinder<T extends GroupVideoCallActivity>
            implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second unbind throws instead of silently doing nothing.
         */
        @Override
        final public void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Clears the view fields so the activity no longer refers to its views after unbinding.
         */
        protected void unbind(T target) {
            target.mPdfContainer = null;
            target.llVoice = null;
            target.ivVoice = null;
        }
    }
}
