/*
 * Click handler built on ButterKnife's debouncing listener, which lets through only the first of
 * rapid repeated clicks; doClick hands the clicked view to the options fragment's onClick, which
 * chooses the action.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DebouncedOptionsClickD extends DebouncingOnClickListener {

    final DiaryEntryOptionsFragment_ViewBinding binding;
    final DiaryEntryOptionsFragment fragment;

    DebouncedOptionsClickD(DiaryEntryOptionsFragment_ViewBinding binding, DiaryEntryOptionsFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
