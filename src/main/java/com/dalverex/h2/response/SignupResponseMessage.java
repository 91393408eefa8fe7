/*
 * Turns a signup error data object into a localized message. Only the first field present is
 * examined, in the order email, password, phone_number. Within that field, the first matching word
 * wins. Example: {"email": "invalid", "password": "required"} yields only the invalid-email
 * message.
 */
package com.dalverex.h2.response;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

/**
 * 注册响应消息处理
 */
public class SignupResponseMessage extends ResponseMessage {

    public SignupResponseMessage(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String formatMessage(JSONObject object) {
        if (object.has("email")) {
            if (object.optString("email").contains("invalid")) {
                return H2Application.getInstance().getString(R.string.signup_email_invalid);
            }
            if (object.optString("email").contains("required")) {
                return H2Application.getInstance().getString(R.string.signup_email_required);
            }
            if (object.optString("email").contains("duplicated")) {
                return H2Application.getInstance().getString(R.string.signup_email_duplicated);
            }
        } else if (object.has("password")) {
            if (object.optString("password").contains("invalid")) {
                return H2Application.getInstance().getString(R.string.signup_password_invalid);
            }
            if (object.optString("password").contains("required")) {
                return H2Application.getInstance().getString(R.string.signup_password_required);
            }
        } else if (object.has("phone_number")) {
            if (object.optString("phone_number").contains("invalid")) {
                return H2Application.getInstance().getString(R.string.signup_phone_number_invalid);
            }
            if (object.optString("phone_number").contains("duplicated")) {
                return H2Application.getInstance().getString(R.string.signup_phone_duplicated);
            }

        }
        // Any other field or wording ends here with null, unlike the empty string getMessage
        // returns when data is missing, so callers must handle null.
        return null;
    }

}
