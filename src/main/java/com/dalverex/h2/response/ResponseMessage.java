/*
 * Extracts an error message from a server JSON response: getMessage reads its "data" object and
 * passes it to the subclass's formatMessage. If data is missing or is not an object, the result is
 * an empty string and formatMessage is not called.
 */
package com.dalverex.h2.response;

import org.json.JSONObject;

/**
 * 后台返回json错误信息处理
 *
 */
public abstract class ResponseMessage {
    private JSONObject json;

    public ResponseMessage(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    public String getMessage() {
        String message = "";
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            message = formatMessage(data);
        }

        return message;
    }

    protected abstract String formatMessage(JSONObject data);

}
