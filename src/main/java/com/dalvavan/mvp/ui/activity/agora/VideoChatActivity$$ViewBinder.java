/*
 * Looks up six required views in the source and assigns them to the activity's fields. It then
 * returns an unbinder that clears the same fields, and that unbinder can be used only once. bind
 * asks createUnbinder for the unbinder before any lookup, so a subclass can supply its own. A
 * lookup fails when an id is missing or its view has the wrong type, and the error names the
 * quoted field.
 */
package com.dalvavan.mvp.ui.activity.agora;



import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class VideoChatActivity$$ViewBinder<T extends VideoChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mMidText = finder.castView(finder.findRequiredView(source, R.id.midText, "field 'mMidText'"), R.id.midText, "field 'mMidText'");
    target.mBack = finder.castView(finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
    target.mPdfContainer = finder.castView(finder.findRequiredView(source, R.id.pdf_preview, "field 'mPdfContainer'"), R.id.pdf_preview, "field 'mPdfContainer'");
    target.mVideoOuter = finder.castView(finder.findRequiredView(source, R.id.rl_video_outer, "field 'mVideoOuter'"), R.id.rl_video_outer, "field 'mVideoOuter'");
    target.mRealContent = finder.castView(finder.findRequiredView(source, R.id.rl_real_content, "field 'mRealContent'"), R.id.rl_real_content, "field 'mRealContent'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return another unbinder; the default wraps the target as it
   * is.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoChatActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The first call clears the fields and drops the target. Any later call throws, because target
     * is then null.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets each field that bind assigned, so the activity keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mMidText = null;
      target.mBack = null;
      target.mPdfContainer = null;
      target.mVideoOuter = null;
      target.mRealContent = null;
    }
  }
}
