/*
 * Relays each debounced click to the dashboard fragment's onClick, with the clicked view passed
 * along unchanged.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DashBoardClickListenerTwo extends DebouncingOnClickListener
{
    final DashBoardFragment fragment;
    final DashBoardFragment_ViewBinding binding;

    DashBoardClickListenerTwo(DashBoardFragment_ViewBinding binding, DashBoardFragment dashBoardFragment)
    {
        this.binding = binding;
        fragment = dashBoardFragment;
    }

    @Override
    public void doClick(View view)
    {
        // Taps that repeat before the base class resets are dropped, so one burst of taps triggers
        // the fragment handler once.
        fragment.onClick(view);
    }
}
