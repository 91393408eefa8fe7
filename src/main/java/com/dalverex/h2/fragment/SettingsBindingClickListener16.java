/*
 * Passes each click that the debouncing base lets through to the settings fragment's onClick. The
 * fragment then identifies the control from the View parameter.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsBindingClickListener16 extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsBindingClickListener16(com.dalverex.h2.fragment.SettingsFragment_ViewBinding _viewBinding, SettingsFragment _settingsFragment) {
        binding = _viewBinding;
        fragment = _settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
