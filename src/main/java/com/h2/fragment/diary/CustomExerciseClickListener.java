/*
 * Forwards a click on whatever view it is attached to into the held fragment's goBack, so the
 * fragment decides how to navigate.
 */
package com.h2.fragment.diary;

import android.view.View;

class CustomExerciseClickListener implements View.OnClickListener {
    final CustomExerciseFragment fragment;

    CustomExerciseClickListener(CustomExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
