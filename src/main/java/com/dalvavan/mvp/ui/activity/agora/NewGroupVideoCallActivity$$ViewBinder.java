/*
 * Wires the ten views of NewGroupVideoCallActivity from a layout source and clears them again.
 * bind finds each id through the Finder, casts the view to the field's type and stores it on the
 * target. It returns an InnerUnbinder that holds the target. Calling unbind once nulls all ten
 * fields and drops the target, and a second call throws.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class NewGroupVideoCallActivity$$ViewBinder<T extends com.dalvavan.mvp.ui.activity.agora.NewGroupVideoCallActivity> implements ViewBinder<T> {


    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup; createUnbinder is protected so a subclass can
        // return its own InnerUnbinder subclass.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error; the single view variable is reused for all ten lookups.
        view = finder.findRequiredView(source, R.id.tvPdfFileName, "field 'tvPdfFileName'");
        target.tvPdfFileName = finder.castView(view, R.id.tvPdfFileName, "field 'tvPdfFileName'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ivCloseVideo, "field 'ivCloseVideo'");
        target.ivCloseVideo = finder.castView(view, R.id.ivCloseVideo, "field 'ivCloseVideo'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.ivPoint1, "field 'ivPoint1'");
        target.ivPoint1 = finder.castView(view, R.id.ivPoint1, "field 'ivPoint1'");
        view = finder.findRequiredView(source, R.id.ivPoint2, "field 'ivPoint2'");
        target.ivPoint2 = finder.castView(view, R.id.ivPoint2, "field 'ivPoint2'");
        view = finder.findRequiredView(source, R.id.llVoice, "field 'llVoice'");
        target.llVoice = finder.castView(view, R.id.llVoice, "field 'llVoice'");
        view = finder.findRequiredView(source, R.id.llSwitchCamera, "field 'llSwitchCamera'");
        target.llSwitchCamera = finder.castView(view, R.id.llSwitchCamera, "field 'llSwitchCamera'");
        view = finder.findRequiredView(source, R.id.llSign, "field 'llSign'");
        target.llSign = finder.castView(view, R.id.llSign, "field 'llSign'");
        view = finder.findRequiredView(source, R.id.ivVoice, "field 'ivVoice'");
        target.ivVoice = finder.castView(view, R.id.ivVoice, "field 'ivVoice'");
        return unbinder;
    }


    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }


    protected static class InnerUnbinder<T extends com.dalvavan.mvp.ui.activity.agora.NewGroupVideoCallActivity> implements Unbinder {
        private T target;


        protected InnerUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // The target doubles as the already-unbound flag: it is nulled only after the fields
            // are cleared, so a repeated unbind hits this check.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }


        /**
         * Clears every field set in bind, so the activity must null-check any view it touches
         * after unbinding, as the timer callback does for tvTime.
         */
        protected void unbind(T target) {
            target.tvPdfFileName = null;
            target.tvTime = null;
            target.ivCloseVideo = null;
            target.viewPager = null;
            target.ivPoint1 = null;
            target.ivPoint2 = null;
            target.llVoice = null;
            target.llSwitchCamera = null;
            target.llSign = null;
            target.ivVoice = null;
        }
    }
}
