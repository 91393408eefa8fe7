/*
 * Forwards clicks on diary-list dialog views to DiaryListDialogFragment.onClick. ButterKnife's
 * debouncing drops a click that comes while an earlier one is still being handled.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DiaryListClickListener extends DebouncingOnClickListener {

    final DiaryListDialogFragment_ViewBinding binding;

    final DiaryListDialogFragment fragment;

    DiaryListClickListener(DiaryListDialogFragment_ViewBinding binding, DiaryListDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
