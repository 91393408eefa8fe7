/*
 * Forwards a view binding's clicks to SelectMedicationFragment.onClick through ButterKnife's
 * debouncing listener, which ignores further clicks that arrive in quick succession.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FragmentClickDelegate extends DebouncingOnClickListener {
    final SelectMedicationFragment_ViewBinding binding;
    final SelectMedicationFragment fragment;

    FragmentClickDelegate(SelectMedicationFragment_ViewBinding binding,
                          SelectMedicationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;

    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
