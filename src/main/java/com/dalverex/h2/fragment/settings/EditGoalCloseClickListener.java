/*
 * Closes the goal editing screen by sending the fragment back; no values are saved on this path.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class EditGoalCloseClickListener implements View.OnClickListener {
    final EditGoalFragment fragment;

    EditGoalCloseClickListener(EditGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
