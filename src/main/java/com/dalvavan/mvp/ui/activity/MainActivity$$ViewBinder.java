/*
 * Binder for MainActivity. bind looks up three required views: the login button is stored in
 * target.mLogin, and clicks on all three buttons go to target.onClick through debouncing
 * listeners. Each view is also kept in an InnerUnbinder, which unbind later uses to remove the
 * listeners and clear the field.
 */
package com.dalvavan.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method that need this view, so a missing
    // R.id.bt_login in the layout is reported under those names.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.bt_login, "field 'mLogin'");
    unbinder.loginView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so onClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear button and the debug button are only wired to onClick and are not stored in any
    // activity field.
    view = finder.findRequiredView(source, R.id.bt_clear, "method 'onClick'");
    unbinder.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.h5_debug, "method 'onClick'");
    unbinder.debugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;
    View loginView;
    View clearView;
    View debugView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null only after the first unbind has
      // finished.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * mLogin is the only activity field cleared, because it is the only field this binder
     * assigned. The other two views only need their listeners removed.
     */
    protected void unbind(T target) {
      loginView.setOnClickListener(null);
      target.mLogin = null;
      clearView.setOnClickListener(null);
      debugView.setOnClickListener(null);
    }
  }
}
