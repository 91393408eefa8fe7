/*
 * Routes debounced clicks from a second bound view to UnitSettingsFragment.onClick; the binding
 * reference is only stored.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnitSettingsDebouncedClick2 extends DebouncingOnClickListener {
    final UnitSettingsFragment_ViewBinding binding;
    final UnitSettingsFragment fragment;

    UnitSettingsDebouncedClick2(final UnitSettingsFragment_ViewBinding bindingParam, final UnitSettingsFragment fragmentParam) {
        super();
        binding = bindingParam;
        fragment = fragmentParam;
    }

    /**
     * Reached only after the debouncing base class lets the click through.
     */
    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
