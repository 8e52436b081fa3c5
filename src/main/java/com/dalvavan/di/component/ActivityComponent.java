/*
 * Declares the Dagger component the screens use: one inject method per activity, built on top of
 * ApplicationComponent so it can reach whatever that component exposes. DaggerActivityComponent
 * implements it.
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

import dagger.Component;

/**
 * Depending on ApplicationComponent means the builder must get an ApplicationComponent instance
 * before build, or build throws.
 */
@Component(dependencies = ApplicationComponent.class)
public interface ActivityComponent {
    /**
     * A screen added here also needs a matching method in DaggerActivityComponent.
     */
    void inject(MainActivity activity);

    void inject(DebugActivity activity);

    void inject(PrivacyPolicyActivity activity);

    void inject(WebViewActivity activity);

    void inject(PdfPreviewActivity activity);

    void inject(CallingActivity activity);

    void inject(NewGroupVideoCallActivity activity);

    void inject(GroupVideoCallActivity activity);

    void inject(VideoChatActivity activity);

    void inject(ChatActivity activity);
}
