/*
 * Handles the server reply to a notification settings update. Either outcome closes the progress
 * dialog while the activity is alive. Success then adopts the sent settings, and failure shows the
 * terms-of-service alert.
 */
package com.h2.fragment;

import com.h2.model.api.H2Response;
import com.h2.model.api.PeerInfo;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

class NotificationUpdateCallback implements ApiCallback<H2Response> {
    final PeerSettingsFragment fragment;
    final PeerInfo.Notification notification;

    NotificationUpdateCallback(PeerSettingsFragment fragment, PeerInfo.Notification notification) {
        this.fragment = fragment;
        this.notification = notification;
    }

    @Override
    public void onSuccess(H2Response response) {
        if(fragment.isActivityAlive()&&null!=fragment.progressDialog){
            fragment.progressDialog.dismissDialog();
        }

        //if update success , just keep this setting
        fragment.currentSetting = notification;
        // Both the fragment's current setting and its peer info now hold the same object that was
        // sent in the request.
        fragment.peerInfo.setNotification(notification);
    }

    @Override
    public void onFailure(ResponseError responseError) {
        if(fragment.isActivityAlive()&&null!=fragment.progressDialog){
            fragment.progressDialog.dismissDialog();
        }

        fragment.showTermOfServiceAlert();
    }
}
