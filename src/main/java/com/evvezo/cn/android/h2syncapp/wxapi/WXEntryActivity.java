package com.evvezo.cn.android.h2syncapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.WeChatAuthEvent;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.a.a_2;
import com.tencent.mm.sdk.a.b_2;
import com.tencent.mm.sdk.a.e_2;
import com.tencent.mm.sdk.a.f_2;
import com.tencent.mm.sdk.a.i;
import com.tencent.mm.sdk.a.n;

import de.greenrobot.event.EventBus;

/**
 * Receives callbacks for WeChat login and forwards a successful result as a WeChatAuthEvent.
 */
public class WXEntryActivity extends Activity implements f_2 {

    private e_2 api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String mWX_APP_ID = H2Application.getInstance().getApplicationContext().getString(R.string.wechat_app_id);
        api = n.a(this, mWX_APP_ID, true);
        api.a(mWX_APP_ID);

        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the intent that was just handled.
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(a_2 req) {
        // Every callback path finishes the activity, so it never stays on screen after a result
        // arrives.
        finish();
    }

    @Override
    public void a(b_2 resp) {

        switch (resp.a) {
            case -4: // auth denied
                finish();
                break;
            case -2: // user cancelled
                finish();
                break;
            case 0: // success
                // Only on success is the response cast and its code posted. The activity then
                // closes.
                i sendResp = (i) resp;
                String code = sendResp.e;
                EventBus.a().c(new WeChatAuthEvent(code));
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
