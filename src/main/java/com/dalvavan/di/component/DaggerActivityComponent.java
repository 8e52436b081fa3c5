/*
 * Implements ActivityComponent for Dagger. A caller gets a Builder from builder(), sets the
 * ApplicationComponent, then calls build. Each inject method hands the activity to a no-op members
 * injector, so injecting changes nothing on the activity. The ApplicationComponent is required by
 * the builder but not kept by the component.
 */
package com.dalvavan.di.component;

import com.dalvavan.mvp.ui.activity.MainActivity;
import com.dalvavan.mvp.ui.activity.PrivacyPolicyActivity;
import com.dalvavan.mvp.ui.activity.agora.CallingActivity;
import com.dalvavan.mvp.ui.activity.agora.GroupVideoCallActivity;
import com.dalvavan.mvp.ui.activity.agora.NewGroupVideoCallActivity;
import com.dalvavan.mvp.ui.activity.agora.VideoChatActivity;
import com.dalvavan.mvp.ui.activity.chat.ChatActivity;
import com.dalvavan.mvp.ui.activity.common.PdfPreviewActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.test.DebugActivity;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

/**
 * The screens have no injected members, so each inject is a no-op member injection.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Asserts that a builder was passed and stores nothing from it; the ApplicationComponent set on
   * the builder is only required, not used.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MainActivity activity) {
    // MembersInjectors.noOp returns an injector that does nothing with the activity; the other
    // inject methods work the same way.
    MembersInjectors.<MainActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(DebugActivity activity) {
    MembersInjectors.<DebugActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(PrivacyPolicyActivity activity) {
    MembersInjectors.<PrivacyPolicyActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(WebViewActivity activity) {
    MembersInjectors.<WebViewActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(PdfPreviewActivity activity) {
    MembersInjectors.<PdfPreviewActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(CallingActivity activity) {
    MembersInjectors.<CallingActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(NewGroupVideoCallActivity activity) {
    MembersInjectors.<NewGroupVideoCallActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(GroupVideoCallActivity activity) {
    MembersInjectors.<GroupVideoCallActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(VideoChatActivity activity) {
    MembersInjectors.<VideoChatActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(ChatActivity activity) {
    MembersInjectors.<ChatActivity>noOp().injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming ApplicationComponent when applicationComponent was never
     * called, so a forgotten dependency shows up at build time.
     */
    public ActivityComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so the check in build only catches
     * a setter that was never called. Returns the builder for chaining.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
