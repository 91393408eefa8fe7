/*
 * Shows one of three web pages in a WebView, chosen by the integer "type" argument: 0 is the user
 * manual, 1 the terms of use and 2 the partner terms. JavaScript and DOM storage are enabled, and
 * page events go to a client given this fragment.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class WebviewFragment extends BaseFragment {

	int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _view = inflater.inflate(R.layout.webview_layout, null);
		// Bundle.getInt returns 0 when the key is absent, which selects the user manual;
		// getArguments itself must not be null.
		type = getArguments().getInt("type");
		String url = null;
		switch (type) {
		case 0:
			url = ApiUrls.userManualUrl;
			break;
		case 1:
			url = ApiUrls.termsOfUseUrl;
			break;
		case 2:
			url = ApiUrls.partnerTosUrl;
			break;
		default:
			break;
		}
		WebView wv = (WebView) _view.findViewById(R.id.webview_id);

		String userAgent = wv.getSettings().getUserAgentString();

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		// Prefixes the default user agent. For example, a default of "Mozilla/5.0" becomes
		// "ExampleApp Mozilla/5.0", while a null or empty default leaves just "ExampleApp".
		wv.getSettings().setUserAgentString(
				"ExampleApp" 
						+ (userAgent == null || userAgent.equals("") ? ""
								: " " + userAgent));
		wv.setWebViewClient(new WebviewPageClient(WebviewFragment.this));
		wv.loadUrl(url);
		return _view;
	}

	@Override
	public void refreshActionBar() {
		super.refreshActionBar();
		CustomActionBar _actionbar = this.getActionBar();
		if (_actionbar != null) {
			_actionbar.setMode(TitleStyle.CENTER_WITH_LR);
			_actionbar.showBackButton(true);
			_actionbar.hideFakeSpace();
			_actionbar.showLogo();
			// The title is blank so the bar shows only the logo between its back button and the
			// right side.
			_actionbar.setTitle("");
		}
	}
}
