/*
 * Specialises DiaryAdapter's binding hooks for a weight diary list, filling the row held in
 * holder. The glucose slot shows the weight chosen by userSetting, with its background taken from
 * the weight status level. The header strip shows body fat, BMI and dose amounts. Each add* method
 * takes the running viewCount, appends views through addIconWithText or addIconView, and returns
 * the updated count. getListFilter supplies DiaryWeightFilter, so only entries with a state and a
 * recorded weight pass.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.view.View;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.targetstatus.WeightStatusEvaluator;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.google.common.base.Predicate;
import com.h2.model.db.Diary;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiaryListAdapter extends DiaryAdapter {
    /**
     * Despite its name, this field evaluates weight status, not glucose.
     */
    private WeightStatusEvaluator glucoseEvaluator = new WeightStatusEvaluator();
    private Predicate<Diary> diaryFilter = new DiaryWeightFilter(this);
    public DiaryListAdapter(Context context, int resId, List<Diary> data, UserSetting userSetting) {
        super(context, resId, data, userSetting);
    }
    
    /**
     * The background drawable is set for every level. When the level is None, the text is blanked
     * and no text colour is set. The unit label is written in both cases.
     */
    @Override
    protected void bindGlucoseValue(Diary diary) {
        StatusLevel level = glucoseEvaluator.evaluate(diary, userSetting);
        holder.glucoseValue.setBackgroundResource(level.getDrawableRes());

        if(level == StatusLevel.None) {
            holder.glucoseValue.setText("");

        } else {
            holder.glucoseValue.setText(decimalFormat.format(diary.getWeightBySetting(userSetting)));
            holder.glucoseValue.setTextColor(context.getResources().getColor(R.color.white));
        }

        String unit = DiaryWeightHelper.getWeightUnitLabel(userSetting.getWeightUnit());
        holder.glucoseUnit.setText(unit);
    }

    /**
     * The header layout is cleared first, so rebinding a row does not keep icons from the diary it
     * showed before.
     */
    @Override
    protected int addMedicineIcons(Diary diary, int viewCount) {
        this.holder.headerItemLayout.removeAllViews();
        boolean hasContent = false;

        if(diary.getBodyFat().floatValue() != -1) {
            viewCount = this.addIconWithText(viewCount, createIconImage(R.drawable.bodyfat_small), decimalFormat.format(diary.getBodyFat()));
            hasContent = true;
        }

        Float height = diary.getHeight();
        Float weight = diary.getWeight();
        // BMI is shown only for a non-null height that is neither 0 nor -1, together with a
        // recorded weight. The height is passed to toMeters as centimetres.
        if(height != null && height.floatValue() != 0 && height.floatValue() != -1 && weight.floatValue() != -1) {
            double bmi = H2Utils.calcBmi(H2Utils.toMeters(height.floatValue(), "cm"), weight.floatValue());
            viewCount = this.addIconWithText(viewCount, createIconImage(R.drawable.bmi_small), decimalFormat.format(bmi));
            hasContent = true;
        }

        // Injection doses collect insulin entries plus custom medicines that isInjectionEntry
        // accepts. The other list takes oral entries plus the remaining custom medicines. Amounts
        // of 0 or less are left out of both.
        List<Float> insulinList = new ArrayList<Float>();
        List<Float> otherList = new ArrayList<Float>();

        if(diary.hasInsulinItem()) {
            for(InsulinEntry entry : diary.getInsulinItems()) {
                if(entry.getAmount() > 0) {
                    insulinList.add(Float.valueOf(entry.getAmount()));
                }
            }
        }

        if(diary.getCustomMedicines() != null) {
            for(Medicine med : diary.getCustomMedicines()) {
                if(med.getValue() > 0 && H2Utils.isInjectionEntry(med)) {
                    insulinList.add(Float.valueOf(med.getValue()));
                }
            }
        }

        if(diary.hasOralMedicine()) {
            for(OralMedicineEntry entry : diary.getOralMedicines()) {
                if(entry.getAmount() > 0) {
                    otherList.add(Float.valueOf(entry.getAmount()));
                }
            }
        }

        if(diary.getCustomMedicines() != null) {
            for(Medicine med : diary.getCustomMedicines()) {
                if(med.getValue() > 0 && !H2Utils.isInjectionEntry(med)) {
                    otherList.add(Float.valueOf(med.getValue()));
                }
            }
        }

        // Both lists are sorted largest first, so doses 2, 10 and 4 show as 10, 4 and 2. All
        // needle icons are added before any pill icons.
        Collections.sort(insulinList, new InsulinDoseComparator(this));
        Collections.sort(otherList, new OralDoseComparator(this));

        for(int i = 0; i < insulinList.size(); i++) {
            viewCount = this.addIconWithText(viewCount, createIconImage(R.drawable.needle_small), decimalFormat.format(insulinList.get(i).floatValue()));
            hasContent = true;
        }

        for(int i = 0; i < otherList.size(); i++) {
            viewCount = this.addIconWithText(viewCount, createIconImage(R.drawable.pills_small), decimalFormat.format(otherList.get(i).floatValue()));
            hasContent = true;
        }

        // The strip stays visible only if at least one icon or value was added in this call.
        if(hasContent) {
            this.holder.headerItemLayout.setVisibility(View.VISIBLE);
        } else {
            this.holder.headerItemLayout.setVisibility(View.GONE);
        }

        return viewCount;
    }

    /**
     * Adds icons only, without values. Blood pressure needs both systolic and diastolic, and pulse
     * is checked as an int against -1.
     */
    @Override
    protected int addVitalSignIcons(Diary diary, int viewCount) {
        if(diary.getGlucoseValue().floatValue() != -1) {
            viewCount = this.addIconView(viewCount, createIconImage(R.drawable.bloodglucose));
        }

        if(diary.getSystolic().floatValue() != -1 && diary.getDiastolic().floatValue() != -1) {
            viewCount = this.addIconView(viewCount, createIconImage(R.drawable.bloodpressure));
        }

        if(diary.getPulse().intValue() != -1) {
            viewCount = this.addIconView(viewCount, createIconImage(R.drawable.pulse_small));
        }

        return viewCount;
    }

    /**
     * Runs the base behaviour first, then forces the header visible under the same body fat and
     * BMI conditions that addMedicineIcons uses.
     */
    @Override
    protected int addMedicineTypeIcons(Diary diary, int viewCount) {
        viewCount = super.addMedicineTypeIcons(diary, viewCount);
        if(diary.getBodyFat().floatValue() != -1) {
            this.holder.headerItemLayout.setVisibility(View.VISIBLE);
        }

        Float height = diary.getHeight();
        Float weight = diary.getWeight();
        if(height != null && height.floatValue() != 0 && height.floatValue() != -1 && weight.floatValue() != -1) {
            this.holder.headerItemLayout.setVisibility(View.VISIBLE);
        }

        return viewCount;
    }

    /**
     * Returns the one DiaryWeightFilter created together with this adapter.
     */
    @Override
    public Predicate<Diary> getListFilter() {
        return this.diaryFilter;
    }
}
