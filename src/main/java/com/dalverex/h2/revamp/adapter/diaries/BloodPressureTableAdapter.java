/*
 * Colours one blood pressure cell of the diary table and reports whether a diary holds any
 * recorded value. The evaluator rates the diary against the user settings. That rating picks the
 * text, the text colour, the background colour and a selected-state drawable id, which is stored
 * on the cell's tag.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.widget.TextView;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.targetstatus.BloodPressureStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class BloodPressureTableAdapter extends DiaryTableAdapter{

	private BloodPressureStatusEvaluator statusChecker = new BloodPressureStatusEvaluator();
	
	public BloodPressureTableAdapter(Context context, int resource, List<DiaryWindow> objects, UserSetting userSetting) {
		super(context, resource, objects, userSetting);
	}

	@Override
	void bindPeriod(TextView period, Diary diary) {
		// Defaults describe an empty cell: no text, base text colour, a transparent background and
		// the green selected drawable. Each status case overrides only what differs.
		String displayString = "";
		int textColor = R.color.base_text_color;
		int bgColor = R.color.transparent;
		int bgSelectedId = R.drawable.green_circle_with_text;
		if (diary != null) {
			StatusLevel statusLevel = statusChecker.evaluate(diary, userSetting);
			switch (statusLevel) {
			case Normal:
				displayString = decimalFormat.format(diary.getSystolic()) + "/" + decimalFormat.format(diary.getDiastolic());
				break;
			// High and Low share one branch: the background takes the status colour, and the text
			// and selected drawable turn white.
			case High:
			case Low:
				bgColor = statusLevel.getColorRes();
				displayString = decimalFormat.format(diary.getSystolic()) + "/" + decimalFormat.format(diary.getDiastolic());
				textColor = R.color.white;
				bgSelectedId = R.drawable.white_circle_with_text;
				break;
			// None keeps every default, so a rated-nothing diary shows as an empty cell with the
			// green drawable.
			case None:
				break;
			default:
				bgSelectedId = R.drawable.white_circle_with_text;
				break;
			}
		} else {
			bgSelectedId = R.drawable.white_circle_with_text;
		}
		period.setText(displayString);
		period.setTextColor(context.getResources().getColor(textColor));
		period.setBackgroundColor(context.getResources().getColor(bgColor));
		// The tag holds the drawable id boxed as an Integer. It is the white circle for High, Low,
		// unlisted levels and a null diary.
		period.setTag(Integer.valueOf(bgSelectedId));
	}
	
    /**
     * Returns whether the diary holds any recorded value.
     */
    @Override
    public boolean hasRecordedData(Diary diary) {
        // A value of -1 marks an unrecorded reading. The four lists count only when non-null and
        // non-empty, while the three arrays count as soon as they are non-null.
        return diary.sportDuration.intValue() != 0 
        || diary.foodArray != null 
        || diary.feelingArray != null 
        || diary.exerciseArray != null 
        || (diary.carb != null && diary.carb.floatValue() != 0f)
        || (diary.getInsulinList() != null && !diary.getInsulinList().isEmpty())
        || (diary.getOralList() != null && !diary.getOralList().isEmpty())
        || (diary.getCustomList() != null && !diary.getCustomList().isEmpty())
        || (diary.getDetail() != null && !diary.getDetail().isEmpty())
        || (diary.getDiaryPhotoList() != null && diary.getDiaryPhotoList().size() != 0)
        || diary.getGlucoseValue() != -1
        || diary.getPulse() != -1
        || diary.getWeight() != -1
        || diary.getBodyFat() != -1;
    }
}
