/*
 * Wires ChatActivity's views for a given source. bind finds the title text view and the back view,
 * and attaches a debounced click handler that forwards to the activity's onClick. It returns an
 * unbinder that keeps the back view so the listener can be detached later. A binding can be
 * unbound only once.
 */
package com.dalvavan.mvp.ui.activity.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalvavan.R;

/**
 * <p>Description：聊天界面</p>
 */

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder=createUnbinder(target);
    // The quoted text names the field in the error raised when the id is absent from the layout.
    target.midText=finder.castView((finder.findRequiredView(source, R.id.midText, "field 'midText'")), R.id.midText, "field 'midText'");
    unbinder.backView=finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChatActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Since target is cleared after the first unbind, a second call fails here instead of
      // touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.midText=null;
      backView.setOnClickListener(null);
    }
  }
}
