/*
 * Marks the fragment's user as onboarded and saves it through AccountManager when a user is
 * present, then goes back in every case, even with no user.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;

import com.h2.AccountManager;

class EntryOnBoardedClickListener implements View.OnClickListener {
  final EntryFragment fragment;

  EntryOnBoardedClickListener(EntryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if(fragment.user != null) {
      fragment.user.setOnBoarded(true);
      AccountManager.getInstance().saveCurrentUser();
    }
    fragment.goBack();
  }
}
