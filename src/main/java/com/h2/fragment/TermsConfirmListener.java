/*
 * On a throttled confirm tap, calls the terms fragment's loadTermsOfService and then logs a
 * confirm_TOS tap under Analytics.profileTos.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class TermsConfirmListener extends ThrottledClickListener {
  final PeerTermOfServiceFragment fragment;

  TermsConfirmListener(PeerTermOfServiceFragment fragment) {
    this.fragment = fragment;
  }

  protected void onThrottledClick(View view) {
    fragment.loadTermsOfService();
    Analytics.sendTapEvent(Analytics.profileTos, "confirm_TOS");
  }
}
