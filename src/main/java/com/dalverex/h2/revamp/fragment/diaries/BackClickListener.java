/*
 * Handles taps on the back control of the period-selection screen. It first asks the fragment to
 * go back, and then logs a "back" tap against the new-entry-period analytics screen.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

/*package*/ class BackClickListener implements View.OnClickListener
{
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ BackClickListener(DiarypPeriodSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.goBack();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryPeriod, Analytics.userAction, Analytics.tap, "back", null);
    }
}
