/*
 * On a successful response, saves AccountManager's current user and posts a SessionTagHolder on
 * the default EventBus; unlike EntryResponseListener it does not set the onboarded flag before
 * saving.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.AccountManager;
import com.h2.event.SessionTagHolder;

import de.greenrobot.event.EventBus;

class OnBoardingResponseListener implements ResultCallback<SimpleResponse> {
  final OnBoardingBaseFragment fragment;

  OnBoardingResponseListener(OnBoardingBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(SimpleResponse response) {
    AccountManager.getInstance().saveCurrentUser();
    EventBus.getDefault().post(new SessionTagHolder());
  }
}
