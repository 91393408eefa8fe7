/*
 * Pager listener for the diary entry wrapper: when a page is selected it logs which measurement
 * tab the user moved to, keyed by the tab they came from, then stores the new tab in the
 * fragment's entryPosition. The scroll callbacks are left empty.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.v4.view.ViewPager;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.MeasurementType;

class DiaryPageChangeListener implements ViewPager.OnPageChangeListener {

    final DiaryEntryWrapperFragment fragment;

    DiaryPageChangeListener(DiaryEntryWrapperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // entryPosition is read here before the block below overwrites it, so it still names the
        // previous tab; for example, moving from BLOOD_GLUCOSE to the WEIGHT page logs
        // bgEntryStart with weight_entry.
        switch (fragment.entryPosition) {
            case BLOOD_GLUCOSE:
                if (position == MeasurementType.BLOOD_PRESSURE.getIndex()) {
                    fragment.trackEvent(Analytics.bgEntryStart, "bp_entry");
                } else if (position == MeasurementType.WEIGHT.getIndex()) {
                    fragment.trackEvent(Analytics.bgEntryStart, "weight_entry");
                }
                break;
            case BLOOD_PRESSURE:
                if (position == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
                    fragment.trackEvent(Analytics.bpEntryStart, "bg_entry");
                } else if (position == MeasurementType.WEIGHT.getIndex()) {
                    fragment.trackEvent(Analytics.bpEntryStart, "weight_entry");
                }
                break;
            case WEIGHT:
                if (position == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
                    fragment.trackEvent(Analytics.weightEntryStart, "bg_entry");
                } else if (position == MeasurementType.BLOOD_PRESSURE.getIndex()) {
                    fragment.trackEvent(Analytics.weightEntryStart, "bp_entry");
                }
                break;
            default:
                break;
        }

        // Page positions are matched to types through getIndex; a position matching none of the
        // three leaves entryPosition unchanged, and reselecting the current tab logs nothing
        // above.
        if (position == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
            fragment.entryPosition = MeasurementType.BLOOD_GLUCOSE;
        } else if (position == MeasurementType.BLOOD_PRESSURE.getIndex()) {
            fragment.entryPosition = MeasurementType.BLOOD_PRESSURE;
        } else if (position == MeasurementType.WEIGHT.getIndex()) {
            fragment.entryPosition = MeasurementType.WEIGHT;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
