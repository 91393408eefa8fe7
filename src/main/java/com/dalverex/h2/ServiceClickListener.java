/*
 * Click handler that logs the current user out through AccountManager, passing the launch
 * activity.
 */
package com.dalverex.h2;

import android.view.View;

import com.h2.AccountManager;

class ServiceClickListener implements View.OnClickListener {

    final LaunchResponseListener host;

    ServiceClickListener(LaunchResponseListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().logout(host.activity);
    }

}
