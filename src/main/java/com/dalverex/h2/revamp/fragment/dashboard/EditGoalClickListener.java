/*
 * Forwards clicks on edit-goal dialog views to EditGoalDialogFragment.onClick. ButterKnife's
 * debouncing drops a click that comes while an earlier one is still being handled.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditGoalClickListener extends DebouncingOnClickListener {

    final EditGoalDialogFragment_ViewBinding binding;

    final EditGoalDialogFragment fragment;

    EditGoalClickListener(EditGoalDialogFragment_ViewBinding binding, EditGoalDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
