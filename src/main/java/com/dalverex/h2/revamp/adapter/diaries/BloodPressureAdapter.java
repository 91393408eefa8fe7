/*
 * Specialises the diary list adapter for blood-pressure rows. Systolic and diastolic values are
 * shown in a box colored by BloodPressureStatusEvaluator. A pulse reading and each positive
 * insulin or oral dose appear as small icons with text, and glucose, weight and body-fat readings
 * appear as plain icons. DiaryAdapter calls these overridden hooks and supplies holder,
 * decimalFormat, userSetting and context. Each icon hook takes the current top margin and returns
 * the margin after its icons, so the calls chain the vertical layout.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.targetstatus.BloodPressureStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.google.common.base.Predicate;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BloodPressureAdapter extends DiaryAdapter {

	/**
	 * Set by a field initializer, so it exists only after the DiaryAdapter constructor returns;
	 * the same holds for filter below.
	 */
	private BloodPressureStatusEvaluator statusEvaluator = new BloodPressureStatusEvaluator();

	public BloodPressureAdapter(Context context, int layoutResId, List<Diary> items, UserSetting userSetting) {
		super(context, layoutResId, items, userSetting);
	}

	@Override
	protected void bindGlucoseValue(Diary entry) {
		// The single glucose number view is hidden in favour of the two-field pressure layout,
		// while the glucose unit view is still reused below.
		holder.glucoseValue.setVisibility(View.GONE);
		holder.bloodPressureLayout.setVisibility(View.VISIBLE);
		StatusLevel status = statusEvaluator.evaluate(entry, userSetting);
		holder.bloodPressureLayout.setBackgroundResource(status.getDrawableRes());
		// A None status blanks both numbers but still applies its drawable; any other status
		// prints them in white over the status background.
		if (status == StatusLevel.None) {
			holder.systolicText.setText("");
			holder.diastolicText.setText("");
		} else {
			holder.systolicText.setText(decimalFormat.format(entry.getSystolic()));
			holder.systolicText.setTextColor(context.getResources().getColor(R.color.white));
			holder.diastolicText.setText(decimalFormat.format(entry.getDiastolic()));
			holder.diastolicText.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.glucoseUnit.setText(H2Application.getInstance().getString(R.string.blood_pressure_unit));
	}

	@Override
	protected int addMedicineIcons(Diary entry, int topMargin) {
		// Empties headerItemLayout first, so a reused row keeps no child views from its previous
		// entry.
		holder.headerItemLayout.removeAllViews();

		// -1 means no pulse was recorded; otherwise the pulse icon comes first and its returned
		// margin starts the medicine icons.
		if (entry.getPulse() != -1) {
			topMargin = addIconWithText(topMargin, createIconImage(R.drawable.pulse_small), String.valueOf(entry.getPulse()));
		}

		List<Float> insulinValues = new ArrayList<Float>();
		List<Float> oralValues = new ArrayList<Float>();

		// Doses of 0 or less are skipped. Custom medicines split on H2Utils.isInjectionEntry:
		// injections join the needle list and the rest the pill list, so the custom list is walked
		// twice.
		if (entry.hasInsulinItem()) {
			for (InsulinEntry insulinMedicineItem : entry.getInsulinItems()) {
				if (insulinMedicineItem.getAmount() > 0) {
					insulinValues.add(insulinMedicineItem.getAmount());
				}
			}
		}
		if (entry.getCustomMedicines() != null) {
			for (Medicine medicine : entry.getCustomMedicines()) {
				if (medicine.getValue() > 0 && H2Utils.isInjectionEntry(medicine)) {
					insulinValues.add(medicine.getValue());
				}
			}
		}

		if (entry.hasOralMedicine()) {
			for (OralMedicineEntry oralEntry : entry.getOralMedicines()) {
				if (oralEntry.getAmount() > 0) {
					oralValues.add(oralEntry.getAmount());
				}
			}
		}
		if (entry.getCustomMedicines() != null) {
			for (Medicine medicine : entry.getCustomMedicines()) {
				if (medicine.getValue() > 0 && !H2Utils.isInjectionEntry(medicine)) {
					oralValues.add(medicine.getValue());
				}
			}
		}

		// The lists are sorted separately, so every needle icon precedes every pill icon whatever
		// the values.
		Collections.sort(insulinValues, new ValueDescComparator(this));
		Collections.sort(oralValues, new ValueDescComparatorTwo(this));

		for (int i = 0; i < insulinValues.size(); i++) {
			topMargin = addIconWithText(topMargin, createIconImage(R.drawable.needle_small), decimalFormat.format(insulinValues.get(i)));
		}

		for (int j = 0; j < oralValues.size(); j++) {
			topMargin = addIconWithText(topMargin, createIconImage(R.drawable.pills_small), decimalFormat.format(oralValues.get(j)));
		}

		return topMargin;
	}

	@Override
	protected int addVitalSignIcons(Diary newEntry, int topMargin) {
		// Only presence shows: each reading other than -1 adds a textless icon, in the fixed order
		// glucose, weight, body fat.
		if (newEntry.getGlucoseValue() != -1) {
			topMargin = addIconView(topMargin, createIconImage(R.drawable.bloodglucose));
		}
		if (newEntry.getWeight() != -1) {
			topMargin = addIconView(topMargin, createIconImage(R.drawable.weight));
		}
		if (newEntry.getBodyFat() != -1) {
			topMargin = addIconView(topMargin, createIconImage(R.drawable.bodyfat));
		}
		return topMargin;
	}

	@Override
	protected int addMedicineTypeIcons(Diary newEntry, int topMargin) {
		// The base hook runs first, and then a recorded pulse forces headerItemLayout visible
		// whatever the base call chose.
		topMargin = super.addMedicineTypeIcons(newEntry, topMargin);
		if (newEntry.getPulse() != -1) {
			holder.headerItemLayout.setVisibility(View.VISIBLE);
		}
		return topMargin;
	}

	private Predicate<Diary> filter = new BloodPressureDiaryFilter(this);

	@Override
	public Predicate<Diary> getListFilter() {
		return filter;
	}
}
