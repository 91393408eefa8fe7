/*
 * On a throttled tap, sends a back-key down event and then an up event to the settings fragment's
 * activity, as a hardware back press does.
 */
package com.h2.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class PeerSettingsBackListener extends ThrottledClickListener {
  final PeerSettingsFragment fragment;

  PeerSettingsBackListener(PeerSettingsFragment fragment) {
    this.fragment = fragment;
  }

  protected void onThrottledClick(View view) {
    fragment.getActivity().dispatchKeyEvent(new KeyEvent(0, 4));
    fragment.getActivity().dispatchKeyEvent(new KeyEvent(1, 4));
  }
}
