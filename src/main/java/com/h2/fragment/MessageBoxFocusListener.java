/*
 * Reacts to focus changes on the message box. Gaining focus logs a tap and shows the send button;
 * losing focus sets mReplyToId to -1 and hides the button. The sticker grid is hidden in both
 * cases.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class MessageBoxFocusListener implements View.OnFocusChangeListener {
    final PeerGuestBookFragment fragment;

    MessageBoxFocusListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int i = 8;
        if (hasFocus) {
            Analytics.sendTapEvent(this.fragment.getPageName(), "message_box");
        }
        if (!hasFocus) {
            this.fragment.mReplyToId = -1;
        }
        this.fragment.mStickerGridView.setVisibility(View.GONE);
        // 0 and 8 are the values of View.VISIBLE and View.GONE.
        this.fragment.mSendButton.setVisibility(hasFocus ? 0 : i);
    }
}
