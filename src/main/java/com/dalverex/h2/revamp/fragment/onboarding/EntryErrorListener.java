/*
 * On any request failure, posts a new SessionTagHolder on the default EventBus, the same event
 * EntryResponseListener posts on success, so subscribers hear of both outcomes.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.event.SessionTagHolder;

import de.greenrobot.event.EventBus;

class EntryErrorListener implements ApiErrorListener {
  final EntryFragment fragment;

  EntryErrorListener(EntryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(VolleyError error) {
    EventBus.getDefault().post(new SessionTagHolder());
  }
}
