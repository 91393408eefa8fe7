/*
 * Connects the unit setting button to the fragment's unit dialog. It uses ButterKnife's debouncing
 * base class, so repeated taps in quick succession open the dialog only once.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnitSettingButtonAction extends DebouncingOnClickListener {

    final DiaryEntryFragment_ViewBinding binding;
    final DiaryEntryFragment fragment;

    UnitSettingButtonAction(DiaryEntryFragment_ViewBinding binding, DiaryEntryFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.showUnitSettingDialog();
    }

}
