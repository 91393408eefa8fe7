/*
 * Registers this activity with the WeChat SDK and passes each incoming intent to it, so the SDK
 * calls back onReq or onResp. Either callback ends the activity, and only a response with errCode
 * 0 posts its auth code on the default EventBus.
 */
package com.evvezo.cn.android.h2syncapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.LoginCodeEvent;
import com.evvezo.cn.android.h2syncapp.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Receives callbacks for WeChat login and forwards a successful result as a LoginCodeEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id is read through the application context and used both to create the API
        // object and to register the app.
        String mWX_APP_ID = H2Application.getInstance().getApplicationContext().getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(this, mWX_APP_ID, true);
        api.registerApp(mWX_APP_ID);

        // Handles the intent that launched the activity, so a result delivered at creation reaches
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the newest intent the SDK is
        // given.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        // Every branch calls finish(), so the activity never stays open after a response; codes
        // -4, -2 and any other non-zero code only close it.
        switch (resp.errCode) {
            case -4: // auth denied
                finish();
                break;
            case -2: // user cancelled
                finish();
                break;
            case 0: // success
                // The cast relies on a successful response here being a SendAuth.Resp.
                SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                String code = sendResp.code;
                EventBus.getDefault().post(new LoginCodeEvent(code));
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
