/*
 * Binds three views from the activity's layout into its fields through ButterKnife's Finder and
 * returns an unbinder that later clears those same fields.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class GroupVideoCallActivity$$ViewBinder<T extends GroupVideoCallActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, but it is only returned once all three views
        // have been found and cast.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with a message naming the field when the id is absent, and
        // castView then casts the view to the field's type.
        target.mPdfContainer = finder.castView(finder.findRequiredView(source, R.id.pdf_preview, "field 'mPdfContainer'"), R.id.pdf_preview, "field 'mPdfContainer'");
        target.llVoice = finder.castView(finder.findRequiredView(source, R.id.llVoice, "field 'llVoice'"), R.id.llVoice, "field 'llVoice'");
        target.ivVoice = finder.castView(finder.findRequiredView(source, R.id.ivVoice, "field 'ivVoice'"), R.id.ivVoice, "field 'ivVoice'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that also clears their own fields.
     */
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

        @Override
        final public void unbind() {
            // The first unbind drops the target reference, so a second call throws instead of
            // clearing the fields again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mPdfContainer = null;
            target.llVoice = null;
            target.ivVoice = null;
        }
    }
}
