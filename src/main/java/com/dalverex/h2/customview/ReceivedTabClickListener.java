/*
 * Handles clicks on the received tab: it shows the sent image, hides the received image while
 * keeping its space, and tells the optional tab listener that received was selected.
 */
package com.dalverex.h2.customview;

import android.view.View;

class ReceivedTabClickListener implements View.OnClickListener {

    final TabSentReceived tabView;

    ReceivedTabClickListener(TabSentReceived tabView) {

        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {

        tabView.sentImage.setVisibility(View.VISIBLE);
        tabView.receivedImage.setVisibility(View.INVISIBLE);

        if (tabView.tabChangedListener != null) {
            tabView.tabChangedListener.onReceivedSelected();
        }
    }
}
