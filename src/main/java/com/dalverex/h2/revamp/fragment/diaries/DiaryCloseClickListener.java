/*
 * Close button handler for the diary entry screen: it logs a cancel event tied to the measurement
 * type currently shown, then finishes the host activity with a slide-down exit animation.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class DiaryCloseClickListener implements View.OnClickListener {

    final DiaryEntryWrapperFragment fragment;

    DiaryCloseClickListener(DiaryEntryWrapperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any other measurement type logs nothing, but the screen still closes below.
        switch (fragment.entryPosition) {
            case BLOOD_GLUCOSE:
                fragment.trackEvent(Analytics.bgEntryStart, Analytics.cancel);
                break;
            case BLOOD_PRESSURE:
                fragment.trackEvent(Analytics.bpEntryStart, Analytics.cancel);
                break;
            case WEIGHT:
                fragment.trackEvent(Analytics.weightEntryStart, Analytics.cancel);
                break;
            default:
                break;
        }

        fragment.getActivity().finish();
        // Called right after finish(); the 0 means the screen revealed underneath gets no enter
        // animation.
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
    }
}
