/*
 * Handles the back tap on the note screen: it hides the soft keyboard for the tapped view, returns
 * to the previous screen and logs a back tap under the notes category.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class NoteBackClickListener implements View.OnClickListener {
    final NoteFragment fragment;

    NoteBackClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before leaving so that it does not stay open over the next
        // screen.
        fragment.hideKeyboard(v);
        fragment.goBack();

        Analytics.logEventLegacy(fragment.getActivity(), Analytics.notes,
                Analytics.userAction, Analytics.tap, "back", null);
    }
}
