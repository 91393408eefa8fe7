/*
 * Reacts to the chat input gaining or losing focus by swapping the bottom-bar controls and the
 * keyboard behaviour. Each change first closes the other input panels. Each change, gain or loss,
 * is then logged as a "text_box" tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.view.WindowManager;

import com.dalverex.h2.Analytics;

class ChatInputFocusListener implements View.OnFocusChangeListener {

    final ChatFragment fragment;

    ChatInputFocusListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean gainFocus) {
        fragment.hideInputPanels();
        if (gainFocus) {
            fragment.sendButton.setVisibility(View.VISIBLE);
            if (fragment.partner.isH2Clinic()) {
                fragment.botButton.setVisibility(View.GONE);
            }
            // Resize mode shrinks the window to fit the keyboard while typing, and losing focus
            // restores pan mode. The bot button is toggled only for H2 clinic partners.
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (fragment.onDemandOptions.getVisibility() == View.VISIBLE) {
                fragment.onDemandOptions.setVisibility(View.GONE);
            }
        } else {
            fragment.sendButton.setVisibility(View.GONE);
            if (fragment.partner.isH2Clinic()) {
                fragment.botButton.setVisibility(View.VISIBLE);
            }
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        Analytics.sendTapEvent(fragment.analyticsScreen, "text_box");
    }
}
