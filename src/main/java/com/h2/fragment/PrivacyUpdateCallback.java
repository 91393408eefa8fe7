/*
 * Handles the reply to a privacy settings update, and either outcome closes the progress dialog
 * while the activity is alive. Success keeps the sent privacy as the current setting and in
 * peerInfo; failure shows the terms-of-service alert.
 */
package com.h2.fragment;

import com.h2.model.api.H2Response;
import com.h2.model.api.PeerInfo;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

class PrivacyUpdateCallback implements ApiCallback<H2Response> {
    final PeerSettingsFragment fragment;
    final PeerInfo.Privacy privacy;

    PrivacyUpdateCallback(PeerSettingsFragment fragment, PeerInfo.Privacy privacy) {
        this.fragment = fragment;
        this.privacy = privacy;
    }

    @Override
    public void onSuccess(H2Response response) {
        if(fragment.isActivityAlive()&&null!=fragment.progressDialog){
            fragment.progressDialog.dismissDialog();
        }
        //if update success , just keep this setting
        fragment.currentSetting = privacy;
        // Both references end up pointing at the object passed in, not at a copy of it.
        fragment.peerInfo.setPrivacy(privacy);
    }

    @Override
    public void onFailure(ResponseError responseError) {
        if(fragment.isActivityAlive()&&null!=fragment.progressDialog){
            fragment.progressDialog.dismissDialog();
        }
        fragment.showTermOfServiceAlert();
    }
}
