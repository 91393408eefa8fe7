package com.dalverex.h2;

import android.view.View;
import android.widget.Toast;

import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.a.h;

class WeChatLoginClickListener implements View.OnClickListener {

    final SignUpActivity activity;

    WeChatLoginClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
		// Without a network, only a toast is shown and nothing further happens.
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		// When this check is false, the not-installed dialog is shown instead of sending the
		// request.
		if (!activity.wechatApi.a()) {
			DialogHelper.showDialog(activity, 0, activity.getResources().getString(R.string
					.not_installed_wechat_text), R.string.close, null);
		} else {
			h req = new h();
			req.b = "snsapi_userinfo";
			req.c = "wechat_sdk_demo";
			activity.wechatApi.a(req);
			// The sign-up event is tracked only when the request was actually sent.
			activity.trackSignUpEvent("wechat_signup");
		}
    }

}
