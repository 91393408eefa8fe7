/*
 * Writes a picked number into the fragment's ageItem as decimal text, whatever the type argument;
 * for example, 42 becomes "42".
 */
package com.h2.fragment;

class NumberSelectListener implements NumberSelectedListener {
    final EditProfileFragment profileFragment;

    NumberSelectListener(EditProfileFragment profileF) {
        profileFragment = profileF;
    }

    @Override
    public void onNumberSelected(int type, int number) {
        profileFragment.ageItem.setValue(String.valueOf(number));
    }
}
