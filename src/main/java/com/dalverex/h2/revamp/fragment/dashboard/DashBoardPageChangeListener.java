/*
 * Turns the dashboard pager settling on a page into one analytics event for the move from the
 * previous measurement page to the new one. It then stores the new measurement in the fragment's
 * currentType. That field is the only state involved: it is read first and then overwritten.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.support.v4.view.ViewPager;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.MeasurementType;

class DashBoardPageChangeListener implements ViewPager.OnPageChangeListener {
  final DashBoardWrapperFragment fragment;

  DashBoardPageChangeListener(DashBoardWrapperFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Scroll progress and scroll state changes are ignored, so only a settled selection affects
   * tracking and currentType.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Track the switch from the previously shown page to the new one
    switch (fragment.currentType) {
      // Example: with currentType BLOOD_GLUCOSE and position equal to BLOOD_PRESSURE.getIndex(),
      // this logs bgEntryStart with "bp_entry". Reselecting the glucose index matches neither
      // branch and logs nothing.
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
    }
    // This must follow the switch, which relies on the old currentType. A position that matches no
    // index leaves currentType unchanged.
    if (position == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
      fragment.currentType = MeasurementType.BLOOD_GLUCOSE;
    } else if (position == MeasurementType.BLOOD_PRESSURE.getIndex()) {
      fragment.currentType = MeasurementType.BLOOD_PRESSURE;
    } else if (position == MeasurementType.WEIGHT.getIndex()) {
      fragment.currentType = MeasurementType.WEIGHT;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
