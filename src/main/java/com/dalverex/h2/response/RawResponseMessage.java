/*
 * Returns the response's data object unchanged, as its JSON text.
 */
package com.dalverex.h2.response;

import org.json.JSONObject;

/**
 * 返回data对象的原始json字符串
 */
public class RawResponseMessage extends ResponseMessage {

    public RawResponseMessage(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected String formatMessage(JSONObject object) {
        return object.toString();
    }
}
