/*
 * Tag kept on a meal plan cell so its click handler can reach the cell's icon, label and slot
 * number, which is row position times 8 plus 2 to 8.
 */
package com.dalverex.h2.fragment.settings;

import android.widget.ImageView;
import android.widget.TextView;

/** POJO to hold data for cell click 
 * 
 */
class MealCellTag {

  final MeasurementPlanFragment fragment;

	int slot;
	ImageView icon;
	TextView label;
	public MealCellTag(MeasurementPlanFragment fragment, ImageView icon, TextView label, int slot) {
    this.fragment = fragment;

		this.icon = icon;
		this.label = label;
		this.slot = slot;
	}
}
