/*
 * Debug screen where a URL is typed, saved under the preference key "debugUrl" and opened in
 * WebViewActivity. initViews refills the field from that preference, so the last confirmed URL
 * comes back on the next visit. All five buttons route through onClick, which switches on the view
 * id. The add and remove header buttons edit the typed URL's showHeader=1 parameter without saving
 * it.
 */
package com.dalvavan.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PreferenceUtils;
import com.lannonor.utils.ToastUtils;
import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.base.BaseActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;

import java.util.HashMap;

public class DebugActivity extends BaseActivity {


	/**
	 * Set by the generated view binder and nulled again when it unbinds.
	 */
	EditText mEtText;

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.bt_clear:
				mEtText.setText("");
				// Clears both the field and the stored value, so initViews shows an empty field
				// next time.
				PreferenceUtils.setPrefString(this,"debugUrl","");
				break;
			case R.id.bt_confirm:
				String text = mEtText.getText().toString();
				// An empty URL shows a toast and returns before anything is saved or opened.
				if (TextUtils.isEmpty(text)) {
					ToastUtils.showShortSafe("url不能为空");
					return;
				}
				Intent intent = new Intent(DebugActivity.this, WebViewActivity.class);
				intent.putExtra("url", text);
				// Saved before the web view starts, so the same URL is restored on return.
				PreferenceUtils.setPrefString(this,"debugUrl",text);
				startActivity(intent);
				break;
			case R.id.bt_add_header:
				String inputText = mEtText.getText().toString();
				if (!TextUtils.isEmpty(inputText)) {
					HashMap<String, Object> hashMap = new HashMap<>();
					hashMap.put("showHeader", 1);
					inputText = AppUtils.appendParams(inputText, hashMap);
					mEtText.setText(inputText);
				}
				break;
			case R.id.bt_remove_header:
				String url = mEtText.getText().toString();
				if (!TextUtils.isEmpty(url)) {
					String  urlWithoutHeader = url.replace("&showHeader=1","");
					urlWithoutHeader = urlWithoutHeader.replace("?showHeader=1","");
					mEtText.setText(urlWithoutHeader);
				}
				break;
		}
	}

	@Override
	public void initInjector() {
		mActivityComponent.inject(this);
	}

	@Override
	public void initViews() {
		// An empty default leaves the field untouched when nothing was saved.
		String debugUrl = PreferenceUtils.getPrefString(this,"debugUrl","");
		if (!TextUtils.isEmpty(debugUrl)) {
			mEtText.setText(debugUrl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_debug;
	}

}
