/*
 * Click handler that passes every tap on its view to ChatFragment.openNotificationSettings,
 * whichever view was clicked.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class ChatButtonClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatButtonClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNotificationSettings();
    }
}
