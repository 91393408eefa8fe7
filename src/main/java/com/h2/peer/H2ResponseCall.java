/*
 * Unwraps H2Response envelopes for ApiCall: parseResponse returns the envelope's getData() value,
 * or null for a null response, so callbacks see only the payload.
 */
package com.h2.peer;

import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;

import java.util.UUID;

class H2ResponseCall<T> extends ApiCall<H2Response<T>, T> {
    final PeerApiClient client;
    public H2ResponseCall(PeerApiClient client, UUID requestId, ApiCallback callback, String tag){
        super(client, requestId, callback, tag);
        this.client = client;
    }

    @Override
    public T parseResponse(H2Response<T> response) {
        return response == null ? null : response.getData();
    }
}
