/*
 * Forwards clicks on diary-table dialog views to DiaryTableListDialogFragment.onClick.
 * ButterKnife's debouncing drops a click that comes while an earlier one is still being handled.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DiaryTableClickListener extends DebouncingOnClickListener {

    final DiaryTableListDialogFragment_ViewBinding binding;

    final DiaryTableListDialogFragment fragment;

    DiaryTableClickListener(DiaryTableListDialogFragment_ViewBinding binding, DiaryTableListDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
