/*
 * Saves and closes the new-diary screen when the tap happens in a friend's context.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

class FriendOnlyClickListener implements View.OnClickListener {
    final NewDiaryFragment fragment;

    FriendOnlyClickListener(NewDiaryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // A missing "is_friend" argument counts as false, and then the click does nothing.
        if(this.fragment.getArguments().getBoolean("is_friend", false)) {
            this.fragment.saveAndClose();
        }

    }
}
