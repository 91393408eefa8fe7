/*
 * Click handler for the measurement plan screen that just returns to the previous page through
 * goBack.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class MeasurementPlanBackListener implements View.OnClickListener {

	final MeasurementPlanFragment fragment;

	MeasurementPlanBackListener(MeasurementPlanFragment fragment) {
    this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
    fragment.goBack();
	}

}
