/*
 * Passes a debounced click through to the settings fragment's shared onClick. The
 * DebouncingOnClickListener base filters rapid repeats, and the fragment tells controls apart by
 * the View it receives.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsBindingClickListener1 extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsBindingClickListener1(SettingsFragment_ViewBinding _viewBinding, SettingsFragment _settingsFragment) {
        binding = _viewBinding;
        fragment = _settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
