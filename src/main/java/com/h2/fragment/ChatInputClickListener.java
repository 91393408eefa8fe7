/*
 * Tapping the chat input closes the fragment's bottom panels and sets soft input mode 16,
 * SOFT_INPUT_ADJUST_RESIZE, so the window resizes to make room for the keyboard.
 */
package com.h2.fragment;

import android.view.View;

class ChatInputClickListener implements View.OnClickListener {
  final H2ChatFragment fragment;

  ChatInputClickListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.hideBottomPanels();
    this.fragment.getActivity().getWindow().setSoftInputMode(16);
  }
}
