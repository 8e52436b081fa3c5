/*
 * Binder for PrivacyPolicyActivity. bind looks up three required views, assigning the title text
 * and the WebView to activity fields and wiring the back view to target.onClick through a
 * debouncing listener. The InnerUnbinder keeps the back view so that unbind can remove its
 * listener and clear both fields.
 */
package com.dalvavan.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

public class PrivacyPolicyActivity$$ViewBinder<T extends PrivacyPolicyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both of these views are only assigned to fields and get no listener.
    view = finder.findRequiredView(source, R.id.midText, "field 'mMidText'");
    target.mMidText = finder.castView(view, R.id.midText, "field 'mMidText'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    // Only the back view is stored in the unbinder, because it is the only view whose listener
    // must be removed.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView = view;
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

  protected static class InnerUnbinder<T extends PrivacyPolicyActivity> implements Unbinder {
    private T target;
    View backView;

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
     * Clears both fields assigned in bind and removes the back listener.
     */
    protected void unbind(T target) {
      target.mMidText = null;
      target.mWebView = null;
      backView.setOnClickListener(null);
    }
  }
}
