/*
 * Posts a new SessionTagHolder on the default EventBus whenever a request given this listener
 * fails; the error itself is neither inspected nor shown.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.event.SessionTagHolder;

import de.greenrobot.event.EventBus;

class OnBoardingErrorListener implements ApiErrorListener {
  final OnBoardingBaseFragment fragment;

  OnBoardingErrorListener(OnBoardingBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(VolleyError error) {
    EventBus.getDefault().post(new SessionTagHolder());
  }
}
