/*
 * Routes debounced clicks from one bound view to TargetSettingsFragment.onClick, the shared
 * handler for that screen's views.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TargetSettingsDebouncedClick3 extends DebouncingOnClickListener {
    final TargetSettingsFragment_ViewBinding binding;
    final TargetSettingsFragment fragment;

    TargetSettingsDebouncedClick3(final TargetSettingsFragment_ViewBinding bindingParam, final TargetSettingsFragment fragmentParam) {
        super();
        binding = bindingParam;
        fragment = fragmentParam;
    }

    /**
     * The debouncing base class calls this once per accepted click, not per raw tap.
     */
    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
