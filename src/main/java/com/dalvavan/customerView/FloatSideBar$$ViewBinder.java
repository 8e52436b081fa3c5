/*
 * Fills FloatSideBar's two view fields from the view tree and returns an object that clears them
 * again. bind looks up the ll_side_bar and iv_side_img ids in the source, fails if either is
 * missing, and casts them into mSideContainer and mSideImg. The returned InnerUnbinder holds the
 * target until unbind is called, then nulls both fields and drops its reference.
 */
package com.dalvavan.customerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class FloatSideBar$$ViewBinder<T extends FloatSideBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_side_bar, "field 'mSideContainer'");
    target.mSideContainer = finder.castView(view, R.id.ll_side_bar, "field 'mSideContainer'");
    view = finder.findRequiredView(source, R.id.iv_side_img, "field 'mSideImg'");
    target.mSideImg = finder.castView(view, R.id.iv_side_img, "field 'mSideImg'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FloatSideBar> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any second call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSideContainer = null;
      target.mSideImg = null;
    }
  }
}
