/*
 * Wires CallingActivity's views. bind looks up the avatar and name views, fails if either required
 * view is missing, and assigns them to the activity's fields. It sends debounced clicks on the
 * cancel and pick areas to the activity's onClick. InnerUnbinder keeps both clicked views so that
 * unbind can clear the fields and detach the listeners. It nulls its target afterwards, so a
 * second unbind throws IllegalStateException.
 */
package com.dalvavan.mvp.ui.activity.agora;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvavan.R;

public class CallingActivity$$ViewBinder<T extends com.dalvavan.mvp.ui.activity.agora.CallingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.ll_cancel, "method 'onClick'");
    unbinder.llCancel = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot finish the screen
    // twice or start the call twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pick, "method 'onClick'");
    unbinder.llPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.dalvavan.mvp.ui.activity.agora.CallingActivity> implements Unbinder {
    private T target;

    View llCancel;

    View llPick;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mAvatar = null;
      target.mName = null;

      llCancel.setOnClickListener(null);
      llPick.setOnClickListener(null);
    }
  }
}
