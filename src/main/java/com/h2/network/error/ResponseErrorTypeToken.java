/*
 * Captures the generic type H2Response<HashMap<String, Object>> at runtime so ResponseError can
 * parse error bodies into it.
 */
package com.h2.network.error;

import com.h2.model.api.H2Response;

import java.util.HashMap;

class ResponseErrorTypeToken extends com.google.gson.reflect.TypeToken<H2Response<HashMap<String, Object>>> {

    final ResponseError error;

    ResponseErrorTypeToken(ResponseError error) {
        this.error = error;
    }
}
