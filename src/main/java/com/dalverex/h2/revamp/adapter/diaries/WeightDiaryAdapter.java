/*
 * Adapts the diary list for weight entries. The view used elsewhere for a glucose value shows a
 * body fat badge, and a header row lists weight, BMI and medicine amounts as icons with text.
 * Further plain icons mark other vital signs, and a filter also demands a diary state. The running
 * icon count is passed into each add method and returned, so the calls chain in sequence.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.targetstatus.BodyFatStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.util.H2Utils;
import com.google.common.base.Predicate;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightDiaryAdapter extends DiaryAdapter {
	
	private BodyFatStatusEvaluator statusChecker = new BodyFatStatusEvaluator();
	
	private Predicate<Diary> filter;

	public WeightDiaryAdapter(Context context, int resource, List<Diary> objects, UserSetting userSetting) {
		super(context, resource, objects, userSetting);
		// The filter is built once, and getListFilter returns that same instance each time.
		filter = new WeightDiaryFilter(this);
	}

	/**
	 * for bodyFat status checking
	 */
	@Override
	protected void bindGlucoseValue(Diary diary) {
		// The badge drawable always follows the status level. A None level clears the text, and
		// any other level shows body fat in white. The unit label is set either way.
		StatusLevel statusLevel = statusChecker.evaluate(diary, userSetting);
		holder.glucoseValue.setBackgroundResource(statusLevel.getDrawableRes());
		if (statusLevel == StatusLevel.None) {
			holder.glucoseValue.setText("");
		} else {
			holder.glucoseValue.setText(decimalFormat.format(diary.getBodyFat()));
			holder.glucoseValue.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.glucoseUnit.setText(H2Application.getInstance().getString(R.string.bodyfat_unit));
	}
	
	@Override
	protected int addMedicineIcons(Diary diary, int iconCount) {
		// The holder's header is cleared first, so icons from an earlier bind of the same row do
		// not stay.
		holder.headerItemLayout.removeAllViews();
		boolean iconGot = false;
		if(diary.getWeight() != -1) {
			ImageView iconImg = createIconImage(R.drawable.weight_small);
			// The icon shows weight converted through the user settings.
			String amount = decimalFormat.format(diary.getWeightBySetting(userSetting));
			iconCount = addIconWithText(iconCount, iconImg, amount);
			iconGot = true;
		}
		
		Float height = diary.getHeight();
		Float weight = diary.getWeight();
		// BMI needs a height that is not null, 0 or -1 and a recorded weight. Height is read as
		// centimetres, and the raw weight rather than the converted one goes to calcBmi.
		if (height != null && height != 0f && height != -1f && weight != -1f) {
    		double bmi = H2Utils.calcBmi(H2Utils.toMeters(height, "cm"), weight);
    		ImageView iconImg = createIconImage(R.drawable.bmi_small);
			String amount = decimalFormat.format(bmi);
			iconCount = addIconWithText(iconCount, iconImg, amount);
			iconGot = true;
        }
		
		// Amounts are split into two lists, and only amounts above 0 count. Insulin entries and
		// custom medicines judged injections go to the first list. Oral entries and the remaining
		// custom medicines go to the second.
		List<Float> insulinAmountList = new ArrayList<Float>();
		List<Float> oralAmountList = new ArrayList<Float>();
		if (diary.hasInsulinItem()) {
			for (InsulinEntry item : diary.getInsulinItems()) {
				if (item.getAmount() > 0) {
					insulinAmountList.add(item.getAmount());
				}
			}
		}
		
		if(diary.getCustomMedicines() != null) {
			for (Medicine item : diary.getCustomMedicines()) {
				if (item.getValue() > 0 && H2Utils.isInjectionEntry(item)) {
					insulinAmountList.add(item.getValue());
				}
			}
		}
		
		if (diary.hasOralMedicine()) {
			for (OralMedicineEntry item : diary.getOralMedicines()) {
				if (item.getAmount() > 0) {
					oralAmountList.add(item.getAmount());
				}
			}
		}
		
		if(diary.getCustomMedicines() != null) {
			for (Medicine item : diary.getCustomMedicines()) {
				if (item.getValue() > 0 && !H2Utils.isInjectionEntry(item)) {
					oralAmountList.add(item.getValue());
				}
			}
		}
		
		// Each list sorts largest first, so amounts 2, 8, 4 show as 8, 4, 2.
		Collections.sort(insulinAmountList, new InsulinDescendingComparator(this));
		Collections.sort(oralAmountList, new PillDescendingComparator(this));
		
		// iconGot is set in the update step, which runs only after a loop body, so it turns true
		// just when the list is non-empty.
		for (int i=0; i<insulinAmountList.size(); i++, iconGot = true) {
			ImageView iconImg = createIconImage(R.drawable.needle_small);
			String amount = decimalFormat.format(insulinAmountList.get(i).floatValue());
			iconCount = addIconWithText(iconCount, iconImg, amount);
		}
		
		for (int i=0; i<oralAmountList.size(); i++, iconGot = true) {
			ImageView iconImg = createIconImage(R.drawable.pills_small);
			String amount = decimalFormat.format(oralAmountList.get(i).floatValue());
			iconCount = addIconWithText(iconCount, iconImg, amount);
		}
		
		// The header is hidden when no weight, BMI or medicine icon was added.
		if(iconGot) {
			holder.headerItemLayout.setVisibility(View.VISIBLE);
		} else {
			holder.headerItemLayout.setVisibility(View.GONE);
		}
		return iconCount;
	}
	
	@Override
	protected int addVitalSignIcons(Diary diary, int iconCount) {
		// -1 marks an absent reading, and blood pressure needs both values.
		if (diary.getGlucoseValue() != -1) {
			ImageView iconImg = createIconImage(R.drawable.bloodglucose);
			iconCount = addIconView(iconCount, iconImg);
		}
		if (diary.getSystolic() != -1 && diary.getDiastolic() != -1) {
			ImageView iconImg = createIconImage(R.drawable.bloodpressure);
			iconCount = addIconView(iconCount, iconImg);
		}
		if (diary.getPulse() != -1) {
			ImageView iconImg = createIconImage(R.drawable.pulse_small);
			iconCount = addIconView(iconCount, iconImg);
		}
		return iconCount;
	}
	
	@Override
	protected int addMedicineTypeIcons(Diary diary, int iconCount) {
		// After the superclass call, the header is made visible again when weight or a BMI is
		// present, using the same tests as addMedicineIcons.
		iconCount = super.addMedicineTypeIcons(diary, iconCount);
		if(diary.getWeight() != -1) {
			holder.headerItemLayout.setVisibility(View.VISIBLE);
		}
    	Float height = diary.getHeight();
		Float weight = diary.getWeight();
		if (height != null && height != 0f && height != -1f && weight != -1f) {
			holder.headerItemLayout.setVisibility(View.VISIBLE);
        }
		return iconCount;
	}
	
	/**
	 * filter out those diary entries without body fat data
	 */
	@Override
	public Predicate<Diary> getListFilter() {
		return filter;
	}
}
