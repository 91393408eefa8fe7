/*
 * Scrolls the period screen down to the bottom of the meal section after a layout. This happens
 * only when a YES period has just revealed that section.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.view.ViewTreeObserver;

/*package*/ class PeriodScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ PeriodScrollLayoutListener(DiarypPeriodSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        // The bottom of the meal section is only correct after layout, which is why the scroll is
        // repeated here.
        if (fragment.initialized && fragment.periodSelectMealLayout.getVisibility() == View.VISIBLE)
        {
            fragment.periodScrollView.smoothScrollTo(0, fragment.periodSelectMealLayout.getBottom());
            // Clearing the flag limits this to one scroll per reveal, so later layouts do not pull
            // the view back down.
            fragment.initialized = false;
        }
    }
}
