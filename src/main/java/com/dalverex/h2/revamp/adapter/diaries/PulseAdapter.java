/*
 * Specialises the diary list adapter for pulse rows. The pulse is written straight into the
 * glucose view, with a background from PulseStatusEvaluator. A full blood-pressure reading and
 * each positive insulin or oral dose appear as icons with text, and glucose, weight and body-fat
 * readings as plain icons. As in the other diary adapters, each icon hook takes and returns the
 * running top margin, and getListFilter returns one PulseStateFilter.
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
import com.dalverex.h2.targetstatus.PulseStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.google.common.base.Predicate;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PulseAdapter extends DiaryAdapter {

	private PulseStatusEvaluator statusEvaluator = new PulseStatusEvaluator();

	public PulseAdapter(Context context, int layoutResId, List<Diary> items, UserSetting userSetting) {
		super(context, layoutResId, items, userSetting);
	}

	@Override
	protected void bindGlucoseValue(Diary entry) {
		// The glucose view itself carries the pulse: the status drawable becomes its background,
		// None blanks the text, and any other status prints the pulse in white.
		StatusLevel status = statusEvaluator.evaluate(entry, userSetting);
		holder.glucoseValue.setBackgroundResource(status.getDrawableRes());
		if (status == StatusLevel.None) {
			holder.glucoseValue.setText("");
		} else {
			holder.glucoseValue.setText(decimalFormat.format(entry.getPulse()));
			holder.glucoseValue.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.glucoseUnit.setText(H2Application.getInstance().getString(R.string.pulse_unit));
	}

	@Override
	protected int addMedicineIcons(Diary entry, int topMargin) {
		holder.headerItemLayout.removeAllViews();

		// Shown only when neither part is -1, as one text of systolic, a slash and diastolic, each
		// through decimalFormat.
		if (entry.getSystolic() != -1 && entry.getDiastolic() != -1) {
			topMargin = addIconWithText(topMargin, createIconImage(R.drawable.bloodpressure_small), decimalFormat.format(entry.getSystolic()) + "/" + decimalFormat.format(entry.getDiastolic()));
		}

		List<Float> insulinValues = new ArrayList<Float>();
		List<Float> oralValues = new ArrayList<Float>();

		if (entry.hasInsulinItem()) {
			for (InsulinEntry insulinMedicineItem : entry.getInsulinItems()) {
				if (insulinMedicineItem.getAmount() > 0) {
					insulinValues.add(insulinMedicineItem.getAmount());
				}
			}
		}
		// Custom medicines split on H2Utils.isInjectionEntry into the needle and pill lists;
		// amounts of 0 or less are skipped in every loop.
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

		// Both lists are sorted largest first, e.g. needle doses [2, 5, 1.5] print as 5, 2, 1.5,
		// and every needle icon precedes every pill icon.
		Collections.sort(insulinValues, new PulseNeedleComparator(this));
		Collections.sort(oralValues, new PulsePillComparator(this));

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
		// Presence-only icons in the fixed order glucose, weight, body fat, each skipped when its
		// value is -1.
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
		// After the base hook, a complete blood-pressure reading forces headerItemLayout visible
		// whatever the base call chose.
		topMargin = super.addMedicineTypeIcons(newEntry, topMargin);
		if (newEntry.getSystolic() != -1 && newEntry.getDiastolic() != -1) {
			holder.headerItemLayout.setVisibility(View.VISIBLE);
		}
		return topMargin;
	}

	/**
	 * Built by a field initializer after the DiaryAdapter constructor returns; every call receives
	 * this same instance.
	 */
	private Predicate<Diary> filter = new PulseStateFilter(this);

	@Override
	public Predicate<Diary> getListFilter() {
		return filter;
	}
}
