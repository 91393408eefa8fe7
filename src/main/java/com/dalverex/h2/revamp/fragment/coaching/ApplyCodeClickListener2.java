/*
 * Debounced click handler for the apply-code dialog that passes the clicked view on to the
 * fragment's OnClick, where the action for that view is chosen.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplyCodeClickListener2 extends DebouncingOnClickListener {
    final CoachingApplyCodeDialogFragment_ViewBinding binding;
    final CoachingApplyCodeDialogFragment fragment;

    ApplyCodeClickListener2(CoachingApplyCodeDialogFragment_ViewBinding binding, CoachingApplyCodeDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
