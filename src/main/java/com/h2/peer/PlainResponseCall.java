/*
 * Passes the converted body through unchanged: parseResponse returns it as is, so callbacks get
 * the whole response, null included.
 */
package com.h2.peer;

import com.h2.network.callback.ApiCallback;

import java.util.UUID;

class PlainResponseCall<T> extends ApiCall<T, T> {
    final PeerApiClient client;
    public PlainResponseCall(PeerApiClient client, UUID requestId, ApiCallback callback, String tag){
        super(client, requestId, callback, tag);
        this.client = client;
    }

    @Override
    public T parseResponse(T response) {
        return response;
    }
}
