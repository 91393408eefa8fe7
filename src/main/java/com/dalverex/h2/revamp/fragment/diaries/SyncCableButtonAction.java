/*
 * Connects the cable sync button to the fragment's cable sync. ButterKnife's debouncing base class
 * drops repeated clicks that arrive in quick succession, so one burst of taps triggers a single
 * sync.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SyncCableButtonAction extends DebouncingOnClickListener {

    final DiaryEntryFragment_ViewBinding binding;
    final DiaryEntryFragment fragment;

    SyncCableButtonAction(DiaryEntryFragment_ViewBinding binding, DiaryEntryFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.syncWithCable();
    }

}
