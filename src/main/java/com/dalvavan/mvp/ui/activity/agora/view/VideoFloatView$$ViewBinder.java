/*
 * Links VideoFloatView's fields to views in its inflated layout and sends clicks on three of them
 * to target.onClick. It then returns an unbinder that undoes all of this. Each id is looked up in
 * source and cast to its field type. For the clickable ids the view is also kept in the unbinder,
 * so the unbinder can clear that view's listener later. unbind works once; a second call throws
 * because the target has been set to null.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;
import com.dalvavan.customerView.CornerFrameLayout;

public class VideoFloatView$$ViewBinder<T extends VideoFloatView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass can return its own InnerUnbinder that clears extra
    // bindings.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // binding in the error.
    target.mRemoteContainer = finder.castView(finder.findRequiredView(source, R.id.rl_small_remote_container, "field 'mRemoteContainer'"), R.id.rl_small_remote_container, "field 'mRemoteContainer'");
    target.mOut = finder.castView(finder.findRequiredView(source, R.id.rl_out, "field 'mOut'"), R.id.rl_out, "field 'mOut'");
    view = finder.findRequiredView(source, R.id.rl_back_left, "field 'mBackLeft' and method 'onClick'");
    target.mBackLeft = finder.castView(view, R.id.rl_back_left, "field 'mBackLeft'");
    unbinder.viewRlBackLeft = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mBackRight = finder.castView(finder.findRequiredView(source, R.id.rl_back_right, "field 'mBackRight'"), R.id.rl_back_right, "field 'mBackRight'");
    view = finder.findRequiredView(source, R.id.iv_full, "field 'mFull' and method 'onClick'");
    target.mFull = finder.castView(view, R.id.iv_full, "field 'mFull'");
    unbinder.viewIvFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ll_container has no field on the target, so the unbinder's reference is the only way to
    // remove its listener later.
    view = finder.findRequiredView(source, R.id.ll_container, "method 'onClick'");
    unbinder.viewLlContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VideoFloatView> implements Unbinder {
    private T target;

    View viewRlBackLeft;

    View viewIvFull;

    View viewLlContainer;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after unbinding is what makes a repeated call fail, not run twice.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the saved views rather than the target's fields, which also
     * covers ll_container, the view that has no field.
     */
    protected void unbind(T target) {
      target.mRemoteContainer = null;
      target.mOut = null;
      viewRlBackLeft.setOnClickListener(null);
      target.mBackLeft = null;
      target.mBackRight = null;
      viewIvFull.setOnClickListener(null);
      target.mFull = null;
      viewLlContainer.setOnClickListener(null);
    }
  }
}
