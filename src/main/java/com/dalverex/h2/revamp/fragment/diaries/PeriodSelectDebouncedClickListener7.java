/*
 * Passes clicks on a period-selection view to the fragment's onClick. The ButterKnife debouncing
 * base first filters out clicks that arrive while a previous click is still being handled.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class PeriodSelectDebouncedClickListener7 extends DebouncingOnClickListener
{
    private final DiarypPeriodSelectFragment_ViewBinding binding;
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ PeriodSelectDebouncedClickListener7(DiarypPeriodSelectFragment_ViewBinding binding, DiarypPeriodSelectFragment fragment)
    {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
        fragment.onClick(view);
    }
}
