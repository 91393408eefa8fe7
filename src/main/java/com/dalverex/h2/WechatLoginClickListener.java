/*
 * On click it shows a toast when offline and a close-only dialog when WeChat is missing. Otherwise
 * it sends a SendAuth request through the activity's wechatApi and logs a tracking event named for
 * the current screen.
 */
package com.dalverex.h2;

import android.view.View;
import android.widget.Toast;

import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Handles the WeChat button of the login and sign-up screens. It checks network first, then
 * whether WeChat is installed, and only then sends a request.
 */
class WechatLoginClickListener implements View.OnClickListener {
	final BaseLoginActivity activity;

	WechatLoginClickListener(BaseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
		} else if (!activity.wechatApi.isWXAppInstalled()) {
			View.OnClickListener listener = null;
			String message = activity.getResources().getString(R.string.not_installed_wechat_text);
			// No listener is passed for the close button.
			DialogHelper.showDialog(activity, 0, message, R.string.close, listener);
		} else {
			SendAuth.Req req = new SendAuth.Req();
			// The request asks for the "snsapi_userinfo" scope and sets a fixed state string.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			activity.wechatApi.sendReq(req);
			// Any activity that is not a SignUpActivity is cast to LoginActivity, so only these
			// two screens may use this listener.
			if (activity instanceof SignUpActivity) {
				((SignUpActivity) activity).trackSignUpEvent("wechat_signup");
			} else {
				((LoginActivity) activity).trackLoginEvent("wechat_login");
			}
		}
	}
}
