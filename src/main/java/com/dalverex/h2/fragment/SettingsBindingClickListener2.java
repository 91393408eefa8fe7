/*
 * Sends the debounced click on to the settings fragment's shared onClick handler. That handler
 * tells this control from the rest by the View it receives.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsBindingClickListener2 extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsBindingClickListener2(com.dalverex.h2.fragment.SettingsFragment_ViewBinding _viewBinding, SettingsFragment _settingsFragment) {
        binding = _viewBinding;
        fragment = _settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
