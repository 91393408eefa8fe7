package com.dalverex.h2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.a.h;

/**
 * Handles the WeChat login button. It checks network first, then the result of wechatApi.a(), and
 * only then sends a request.
 */
class WechatLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	WechatLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
		} else if (!activity.wechatApi.a()) {
			DialogInterface.OnClickListener listener = null;
			String message = activity.getResources().getString(R.string.not_installed_wechat_text);
			DialogHelper.showDialog(activity, 0, message, R.string.close, listener);
		} else {
			h req = new h();
			req.b = "snsapi_userinfo";
			req.c = "wechat_sdk_demo";
			activity.wechatApi.a(req);
			// The event is tracked only when a request was actually sent.
			activity.trackLoginEvent("wechat_login");
		}
	}
}
