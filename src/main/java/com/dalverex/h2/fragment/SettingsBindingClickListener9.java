/*
 * Sends each debounced click to the settings fragment's common onClick handler. The clicked View
 * goes along so the fragment can decide which action to run.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsBindingClickListener9 extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsBindingClickListener9(com.dalverex.h2.fragment.SettingsFragment_ViewBinding _viewBinding, SettingsFragment _settingsFragment) {
        binding = _viewBinding;
        fragment = _settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
