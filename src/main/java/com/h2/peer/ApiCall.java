/*
 * Adapts a Retrofit Callback to the app's ApiCallback. On every outcome the request is first
 * dropped from PeerApiClient by its id. Then exactly one of onSuccess or onError is sent, unless
 * there is no callback or the call was cancelled. Subclasses only supply parseResponse, which
 * turns the raw body into the callback's type.
 */
package com.h2.peer;

import com.google.gson.Gson;
import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands one Retrofit call's outcome to its ApiCallback and forgets the call. An HTTP error, or an
 * envelope whose status is not success, goes to onError: the former with the server's error text,
 * the latter with the server's message for a plain call, whose callers show it, else with the
 * whole envelope as JSON, whose error the guest book reads.
 */
abstract class ApiCall<R, T> implements Callback<R> {
    final PeerApiClient client;
    final UUID requestId;
    final ApiCallback<T> callback;
    final String tag;

    ApiCall(PeerApiClient client, UUID requestId, ApiCallback callback, String tag) {
        this.client = client;
        this.requestId = requestId;
        this.callback = callback;
        this.tag = tag;
    }

    public abstract T parseResponse(R response);

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        // The request is removed before any callback check, so the client forgets it even when
        // nobody listens.
        client.cancelAndRemove(requestId);
        if (callback == null) {
            return;
        }
        // For a 204 or 205 response Retrofit's body() is null. In that case a successful call
        // reaches parseResponse with null.
        R body = response.body();
        if (!response.isSuccessful()) {
            callback.onError(new ResponseError(response));
        } else if (body instanceof H2Response && !((H2Response) body).isSuccess()) {
            callback.onError(new ResponseError(((H2Response) body).getStatus(), this instanceof PlainResponseCall
                    ? ((H2Response) body).getMessage() : new Gson().toJson(body)));
        } else {
            callback.onSuccess(parseResponse(body));
        }
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {
        // The cancelled state is read before the request is removed from the client. Only a
        // cancellation already in effect when the failure arrived keeps the callback silent; other
        // failures reach onError.
        boolean canceled = call.isCanceled();
        client.cancelAndRemove(requestId);
        if (callback != null && !canceled) {
            callback.onError(new ResponseError(t));
        }
    }
}
