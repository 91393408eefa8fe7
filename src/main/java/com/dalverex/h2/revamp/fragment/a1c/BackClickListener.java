/*
 * Back handler for the confirm screen: it returns to the previous step through goBack, then logs a
 * back event under A1C_New_Preview.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

class BackClickListener implements View.OnClickListener {

  final A1CConfirmFragment fragment;

  BackClickListener(final A1CConfirmFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.goBack();
    fragment.trackEvent("A1C_New_Preview", "back", null);
  }
}
