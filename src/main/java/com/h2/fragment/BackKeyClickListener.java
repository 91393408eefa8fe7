/*
 * Turns a throttled tap into a back press on the host activity of the recommendation preference
 * screen.
 */
package com.h2.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class BackKeyClickListener extends ThrottledClickListener {
  final PeerRecommendationPrefFragment fragment;

  BackKeyClickListener(PeerRecommendationPrefFragment fragment) {
    this.fragment = fragment;
  }

  protected void onThrottledClick(View view) {
    // Action 0 and then action 1 send the back key (code 4) down and then up, as a hardware press
    // would.
    fragment.getActivity().dispatchKeyEvent(new KeyEvent(0, 4));
    fragment.getActivity().dispatchKeyEvent(new KeyEvent(1, 4));
  }
}
