package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: a response from the WeChat app and its error code
 * (0 success, -2 cancelled by the user, -4 denied).
 */
public abstract class BaseResp {

    public int errCode;
}
