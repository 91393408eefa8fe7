/*
 * Reacts to page changes in the diary ViewPager. It logs a tracking event that names the diary
 * being left and the one being entered, then sets the fragment's currentType to the new page. The
 * switch must run before currentType is overwritten, because it reads the old value.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.v4.view.ViewPager;

import com.dalverex.h2.api.MeasurementType;

class DiaryPageChangeListener2 implements ViewPager.OnPageChangeListener {
	final DiaryWrapperFragment fragment;

	DiaryPageChangeListener2(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Scroll state and offsets are ignored, since only the final page selection matters here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page)
	{
		// currentType still holds the page being left, so the event is filed under that page's
		// tracking name. Reselecting the page already shown logs nothing, because no branch tests
		// a type's own index.
		switch (fragment.currentType)
		{
			case BLOOD_GLUCOSE: {
				if (page == MeasurementType.BLOOD_PRESSURE.getIndex()) {
					fragment.trackEvent(fragment.getTrackingName(MeasurementType.BLOOD_GLUCOSE), "bp_diary");
				} else if (page == MeasurementType.WEIGHT.getIndex()) {
					fragment.trackEvent(fragment.getTrackingName(MeasurementType.BLOOD_GLUCOSE), "weight_diary");
				}
			}
			break;
			case BLOOD_PRESSURE: {
				if (page == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
					fragment.trackEvent(fragment.getTrackingName(MeasurementType.BLOOD_PRESSURE), "bg_diary");
				} else if (page == MeasurementType.WEIGHT.getIndex()) {
					fragment.trackEvent(fragment.getTrackingName(MeasurementType.BLOOD_PRESSURE), "weight_diary");
				}
			}
			break;
			case WEIGHT: {
				if (page == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
					fragment.trackEvent(fragment.getTrackingName(MeasurementType.WEIGHT), "bg_diary");
				} else if (page == MeasurementType.BLOOD_PRESSURE.getIndex()) {
					fragment.trackEvent(fragment.getTrackingName(MeasurementType.WEIGHT), "bp_diary");
				}
			}
			break;
		}

		// Page numbers are compared with MeasurementType.getIndex(). A page matching none of the
		// three indices leaves currentType unchanged.
		if (page == MeasurementType.BLOOD_GLUCOSE.getIndex()) {
			fragment.currentType = MeasurementType.BLOOD_GLUCOSE;
		} else if (page == MeasurementType.BLOOD_PRESSURE.getIndex()) {
			fragment.currentType = MeasurementType.BLOOD_PRESSURE;
		} else if (page == MeasurementType.WEIGHT.getIndex()) {
			fragment.currentType = MeasurementType.WEIGHT;
		}
	}
}
