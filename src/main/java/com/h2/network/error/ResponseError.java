/*
 * Turns a failure into a numeric code and a message for display. A network exception gives code 1
 * with a localized no-connection message when the host is unknown or the call timed out; any other
 * exception gives code 0 with its own message. An HTTP response keeps its status code and takes
 * its message from the JSON error body, chosen by extractError. Callers can also set the values
 * directly.
 */
package com.h2.network.error;

import android.text.TextUtils;

import com.h2.GsonHelper;
import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.h2.model.api.H2Response;
import com.evvezo.cn.android.h2syncapp.R;

import retrofit2.Response;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ResponseError {

    private final int code;
    private final String message;

    public ResponseError(Throwable throwable) {

        // Only these two exception types count as lost connectivity.
        if (throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException) {

            code = 1;
            message = ResourceUtils.getString(R.string.no_internet_connection);

        } else {

            code = 0;
            // getMessage may return null; toString replaces a null message with an empty string.
            message = throwable.getMessage();
        }
    }

    public ResponseError(Response<?> response) {

        if (response == null) {

            code = 0;
            message = "";

        } else {

            code = response.code();

            String msg = "";
            try {
                // The token subclass carries the full generic type, which Gson needs to build the
                // nested map.
                Type errorType = new ResponseErrorTypeToken(this).getType();
                // An OkHttp body can be read only once, so this read consumes the error body.
                String bodyStr = response.errorBody() == null ? "" : response.errorBody().string();
                H2Response<HashMap<String, Object>> h2Response = GsonHelper.getInstance().fromJson(bodyStr, errorType);
                msg = extractError(h2Response);

            } catch (IOException | JsonParseException ignore) {
                // an unreadable error body leaves the message empty
            } finally {
                // Assigning in finally sets the final field on every path, leaving it empty when
                // reading or parsing fails.
                message = msg;
            }
        }
    }

    public ResponseError(String msg) {
        this(0, msg);
    }

    public ResponseError(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    @Override
    public String toString() {

        // Only messages over 301 characters are cut: a 500-character message becomes its first 300
        // characters plus " (trimmed)", while one of exactly 301 characters is kept whole.
        String msg = (message != null && message.length() > 301)
                ? message.substring(0, 300) + " (trimmed)" : message;

        if (message == null) {
            msg = "";
        }

        return String.format("ResponseError; code=%d, msg=%s", code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    private String extractError(H2Response<HashMap<String, Object>> h2Response){

        if(h2Response == null){

            return "";

        }

        // The error text comes first; if it is empty, a non-empty data map is used, rendered by
        // its toString, for example "{field=value}"; otherwise the response's message is returned.
        if(!TextUtils.isEmpty(h2Response.getError())){

            return h2Response.getError();

        }

        if(!CollectionUtils.isEmpty(h2Response.getData())){
            return h2Response.getData().toString();
        }

        return h2Response.getMessage();
    }
}
