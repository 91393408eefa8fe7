package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: gets the requests and responses that WeChat
 * sends back to the app.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq request);

    void onResp(BaseResp response);
}
