/*
 * Adapts ApiCallback for callers that only care about success: onSuccess forwards to onResult, and
 * failures are silently ignored.
 */
package com.h2.api.callback;

import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

/**
 * A callback that wants only a successful result, handed to onResult; failures are dropped.
 */
public abstract class ResultCallback<T> implements ApiCallback<T> {

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    /**
     * Empty by default; subclasses override it to use the result.
     */
    public void onResult(T result) {
    }

    @Override
    public void onFailure(ResponseError error) {
    }
}
