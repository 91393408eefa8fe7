/*
 * Callback contract that delivers either loaded peer info or an error message.
 */
package com.h2.activity;

import com.h2.model.api.PeerInfo;

public interface PeerInfoListener {

    void onSuccess(PeerInfo peerInfo);

    void onFailure(String errorMessage);

}
