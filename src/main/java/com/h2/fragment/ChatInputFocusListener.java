/*
 * Each focus change on the chat input closes the bottom panels and logs a text_box tap event. With
 * focus, the send button is shown and the soft input mode is 16, SOFT_INPUT_ADJUST_RESIZE. Without
 * focus, the button is hidden and the mode is 32, SOFT_INPUT_ADJUST_PAN.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class ChatInputFocusListener implements View.OnFocusChangeListener {
  final H2ChatFragment fragment;

  ChatInputFocusListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    this.fragment.hideBottomPanels();
    if (hasFocus) {
      this.fragment.mSendButton.setVisibility(View.VISIBLE);
      this.fragment.getActivity().getWindow().setSoftInputMode(16);
    } else {
      this.fragment.mSendButton.setVisibility(View.GONE);
      this.fragment.getActivity().getWindow().setSoftInputMode(32);
    }

    Analytics.sendTapEvent(fragment.screenName, "text_box");
  }
}
