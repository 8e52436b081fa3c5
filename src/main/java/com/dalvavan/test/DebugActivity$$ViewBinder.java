/*
 * Wires DebugActivity's text field and five buttons to the activity and undoes that wiring later.
 * bind looks up each required view, stores the field in the target, keeps each button in the
 * unbinder, and gives it a debouncing listener that forwards the click to the activity's single
 * onClick. The returned unbinder holds the target and the button views; its unbind clears the
 * field and detaches every listener. It can be called once only, after bind.
 */
package com.dalvavan.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class DebugActivity$$ViewBinder<T extends DebugActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so every button can be recorded in it as it is bound; subclasses can return
    // their own unbinder through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mEtText = finder.castView(finder.findRequiredView(source, R.id.et_input, "field 'mEtText'"), R.id.et_input, "field 'mEtText'");
    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // Kept so that unbind can detach this listener later; the same is done for each button below.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_clear, "method 'onClick'");
    unbinder.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_add_header, "method 'onClick'");
    unbinder.addHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_remove_header, "method 'onClick'");
    unbinder.removeHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook; bind uses whatever unbinder it returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DebugActivity> implements Unbinder {
    private T target;

    View backView;

    View clearView;

    View confirmView;

    View addHeaderView;

    View removeHeaderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already nulled and throws instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target marks the bindings as cleared and drops the reference to the activity.
      this.target = null;
    }

    /**
     * Assumes bind has run, since every stored button view is dereferenced without a null check.
     */
    protected void unbind(T target) {
      target.mEtText = null;

      this.backView.setOnClickListener(null);
      this.clearView.setOnClickListener(null);
      this.confirmView.setOnClickListener(null);
      this.addHeaderView.setOnClickListener(null);
      this.removeHeaderView.setOnClickListener(null);
    }
  }
}
