/*
 * Colours one glucose cell of the diary table. The evaluator rates the diary against the user
 * settings. That rating picks the text, the text colour, the background colour and a
 * selected-state drawable id, which is stored on the cell's tag.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.widget.TextView;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.targetstatus.GlucoseStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class GlucoseTableAdapter extends DiaryTableAdapter{

	private GlucoseStatusEvaluator statusChecker = new GlucoseStatusEvaluator();
	
	public GlucoseTableAdapter(Context context, int resource, List<DiaryWindow> objects, UserSetting userSetting) {
		super(context, resource, objects, userSetting);
	}

	@Override
	void bindPeriod(TextView period, Diary diary) {
		// Defaults describe an empty, transparent cell with the green drawable, and each case
		// overrides only what differs.
		String displayString = "";
		int textColor = R.color.base_text_color;
		int bgColor = R.color.transparent;
		int bgSelectedId = R.drawable.green_circle_with_text;
		if (diary != null) {
			StatusLevel statusLevel = statusChecker.evaluate(diary, userSetting);
			switch (statusLevel) {
			case Normal:
				// The reading is formatted together with the diary's own unit.
				displayString = DiaryHelper.formatGlucose(diary.getGlucoseValue().floatValue(), diary.getUnit());
				break;
			// High and Low take the status colour as background, with white text and the white
			// selected drawable.
			case High:
			case Low:
				bgColor = statusLevel.getColorRes();
				displayString = DiaryHelper.formatGlucose(diary.getGlucoseValue().floatValue(), diary.getUnit());
				textColor = R.color.white;
				bgSelectedId = R.drawable.white_circle_with_text;
				break;
			case None:
				break;
			// Levels not listed keep an empty transparent cell but switch to the white drawable,
			// as a null diary does.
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
		period.setTag(Integer.valueOf(bgSelectedId));
	}
}
