/*
 * Delegates debounced clicks to the settings fragment's shared onClick, passing the View
 * unchanged. The fragment, not this listener, maps that View to an action.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsBindingClickListener7 extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsBindingClickListener7(com.dalverex.h2.fragment.SettingsFragment_ViewBinding _viewBinding, SettingsFragment _settingsFragment) {
        binding = _viewBinding;
        fragment = _settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
