/*
 * Click handler that holds an EditProfileFragment and does nothing when its view is clicked.
 */
package com.h2.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final EditProfileFragment profileFragment;

    NoOpClickListener(EditProfileFragment profileF) {
        profileFragment = profileF;
    }

    @Override
    public void onClick(View v) {

    }
}
