package com.dalverex.h2.customview;

import android.view.View;

/**
 * Sent tab click: it shows the received image, hides the sent image, and then notifies the
 * listener.
 */
class SentTabClickListener implements View.OnClickListener {

    final TabSentReceived tabView;

    SentTabClickListener(TabSentReceived tabView) {

        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {

        tabView.receivedImage.setVisibility(View.VISIBLE);
        tabView.sentImage.setVisibility(View.INVISIBLE);

        // The listener is optional. The images switch even when it is null.
        if (tabView.tabChangedListener != null) {
            tabView.tabChangedListener.onSentSelected();
        }
    }
}
