/*
 * On a successful response, marks the current user as onboarded, saves it and posts a
 * SessionTagHolder on the default EventBus; AccountManager must hold a current user when the
 * response arrives.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.AccountManager;
import com.h2.event.SessionTagHolder;

import de.greenrobot.event.EventBus;

class EntryResponseListener implements ResultCallback<SimpleResponse> {
  final EntryFragment fragment;

  EntryResponseListener(EntryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(SimpleResponse response) {
    AccountManager.getInstance().getCurrentUser().setOnBoarded(true);
    AccountManager.getInstance().saveCurrentUser();
    EventBus.getDefault().post(new SessionTagHolder());
  }
}
