/*
 * Generic Gson envelope: a reply's status, message, error and data keys fill the fields, and T is
 * the type the caller reads data as. There are no setters.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope: status 0 is success, any other status a failure described by
 * error (a key) and message (text); data holds the result.
 */
public class H2Response<T> {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        // A reply without a status key keeps the int default 0, so it counts as success.
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "H2Response{status=" + status + ", message=" + message + ", error=" + error + ", data=" + data + "}";
    }
}
