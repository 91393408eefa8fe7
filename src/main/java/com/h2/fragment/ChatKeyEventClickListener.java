/*
 * A throttled click makes the host activity behave as if the Back key had been pressed.
 */
package com.h2.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class ChatKeyEventClickListener extends ThrottledClickListener {
  final H2ChatFragment fragment;

  ChatKeyEventClickListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onThrottledClick(View view) {
    // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK; the ACTION_UP (1) event that follows
    // completes the press.
    this.fragment.getActivity().dispatchKeyEvent(new KeyEvent(0, 4));
    this.fragment.getActivity().dispatchKeyEvent(new KeyEvent(1, 4));
  }
}
