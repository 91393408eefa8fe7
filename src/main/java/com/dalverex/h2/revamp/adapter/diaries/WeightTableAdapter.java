/*
 * Grid adapter for weight diaries. For each cell the evaluator rates the diary against the user
 * setting, and that rating picks the text, the colours and the drawable for the selected state.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.widget.TextView;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.targetstatus.WeightStatusEvaluator;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

/**
 * Diary grid adapter that shows each period's weight in the user's weight unit, tinted by its
 * weight status.
 */
public class WeightTableAdapter extends DiaryTableAdapter{

	/**
	 * One evaluator per adapter, reused for every cell that is bound.
	 */
	private WeightStatusEvaluator statusChecker = new WeightStatusEvaluator();

	public WeightTableAdapter(Context context, int resource, List<DiaryWindow> objects, UserSetting userSetting) {
		super(context, resource, objects, userSetting);
	}

	/**
	 * Same rules as the glucose and blood pressure grids.
	 */
	@Override
	void bindPeriod(TextView period, Diary diary) {
		// These defaults hold for an empty cell: no text, base text colour and a clear background.
		String displayString = "";
		int textColor = R.color.base_text_color;
		int bgColor = R.color.transparent;
		int bgSelectedId = R.drawable.green_circle_with_text;
		if (diary != null) {
			// Trace: High or Low gives the formatted weight on the level's colour, with white text
			// and the white circle. Normal gives the weight in default colours with the green
			// circle. None shows nothing, with the green circle. A missing diary or any other
			// level shows nothing, with the white circle.
			StatusLevel statusLevel = statusChecker.evaluate(diary, userSetting);
			switch (statusLevel) {
			case Normal:
				displayString = decimalFormat.format(diary.getWeightBySetting(userSetting));
				break;
			case High:
			case Low:
				bgColor = statusLevel.getColorRes();
				displayString = decimalFormat.format(diary.getWeightBySetting(userSetting));
				textColor = R.color.white;
				bgSelectedId = R.drawable.white_circle_with_text;
				break;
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
		// The tag carries the drawable resource for the selected cell, boxed as an Integer.
		period.setTag(Integer.valueOf(bgSelectedId));
	}
}
