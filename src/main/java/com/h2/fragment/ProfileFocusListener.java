/*
 * Sends a tap analytics event in the Public_Profile_Edit category when a view inside one of the
 * fragment's profile fields gains focus. The label sent depends on which field view is the focused
 * view's direct parent, compared by reference.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class ProfileFocusListener implements View.OnFocusChangeListener {
    final EditProfileFragment profileFragment;

    ProfileFocusListener(EditProfileFragment profileF) {
        profileFragment = profileF;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus, having no parent, or having a parent that is none of the five fields sends
        // nothing. The chain stops at the first match, so each focus gain sends at most one event.
        if (hasFocus && v.getParent() != null) {
            if (v.getParent() == profileFragment.mNicknameView) {
                Analytics.sendTapEvent("Public_Profile_Edit", "nickname");
            } else if (v.getParent() == profileFragment.mExpStoryView) {
                Analytics.sendTapEvent("Public_Profile_Edit", "experience_story");
            } else if (v.getParent() == profileFragment.mExpDietView) {
                Analytics.sendTapEvent("Public_Profile_Edit", "experience_food");
            } else if (v.getParent() == profileFragment.mExpExerciseView) {
                Analytics.sendTapEvent("Public_Profile_Edit", "experience_exercise");
            } else if (v.getParent() == profileFragment.mExpMedicationView) {
                Analytics.sendTapEvent("Public_Profile_Edit", "experience_medication");
            }
        }
    }
}
