/*
 * Result interface for one server call. The two failure defaults forward to each other, so an
 * implementation overrides whichever failure name it uses.
 */
package com.h2.network.callback;

import com.h2.network.error.ResponseError;

/**
 * The result of a server call. Implementations take failures under one of two names, onFailure
 * or onError; a failure reported under either name reaches the one implemented.
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    default void onFailure(ResponseError error) {
        onError(error);
    }

    default void onError(ResponseError error) {
        onFailure(error);
    }
}
