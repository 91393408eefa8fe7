/*
 * Forwards each accepted click to EditDiaryFragment.onClick with its view. Debouncing comes from
 * ButterKnife's DebouncingOnClickListener, which discards quick repeat taps.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditDiaryDebounceClickSecond extends DebouncingOnClickListener {
    final EditDiaryFragment_ViewBinding binding;
    final EditDiaryFragment fragment;

    EditDiaryDebounceClickSecond(EditDiaryFragment_ViewBinding viewbinding, EditDiaryFragment editDiaryFragment) {
        binding = viewbinding;
        fragment = editDiaryFragment;
    }

    @Override
    public void doClick(View view) {
        // Invoked by the debounce base class, not directly by the view.
        fragment.onClick(view);
    }
}
