/*
 * Click handler that closes the host activity of the given EditProfileFragment, and does so only
 * while isActivityAlive reports true.
 */
package com.h2.fragment;

import android.view.View;

class FinishOnClickListener2 implements View.OnClickListener {
    final EditProfileFragment profileFragment;

    FinishOnClickListener2(EditProfileFragment profileF) {
        profileFragment = profileF;
    }

    @Override
    public void onClick(View v) {
        if (profileFragment.isActivityAlive()) {
            profileFragment.getActivity().finish();
        }
    }
}
