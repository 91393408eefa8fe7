/*
 * Builds the measurement plan list, with one row per string in items. Each row holds seven
 * toggleable cells whose icon and text colour show whether that cell's slot id is in
 * fragment.selectedPlanIds. Slot ids are position*8 plus 2 to 8, so row 0 uses 2 to 8 and row 1
 * uses 10 to 16. getView caches the row's views in a MeasurementPlanViewHolder and gives each cell
 * a MealCellTag and the shared MealToggleClickListener. It also stores the on/off state as an
 * Integer tag (0 or 1) on each icon, which the listener reads and flips on later taps.
 */
package com.dalverex.h2.fragment.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class MealPlanAdapter extends ArrayAdapter<String> {

  final MeasurementPlanFragment fragment;

	/**
	 * One listener instance serves every cell of every row; it tells cells apart by view id and by
	 * the MealCellTag on the view.
	 */
	private View.OnClickListener itemClickListener = new MealToggleClickListener(this);

	private List<String> items;
	private Context context;
	
	public MealPlanAdapter(MeasurementPlanFragment fragment, Context context, List<String> items) {
		super(context, 0, items);
    this.fragment = fragment;

		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MeasurementPlanViewHolder holder;

		// On the first use of a row view, the layout is inflated once and all cell views are
		// looked up and kept in the holder, so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new MeasurementPlanViewHolder(fragment);

			convertView = LayoutInflater.from(context).inflate(R.layout.measurement_plan_item, null);

			holder.titleText = (TextView) convertView.findViewById(R.id.mp_date);
			// Each holder field takes the cell whose layout id appears beside it, so morningRow is
			// the breakfast before meal cell and planRow is the bedtime cell.
			holder.morningRow = convertView.findViewById(R.id.mp_breakfast_before_meal);
			holder.lunchRow = convertView.findViewById(R.id.mp_breakfast_after_meal);
			holder.dinnerRow = convertView.findViewById(R.id.mp_lunch_before_meal);
			holder.bedtimeRow = convertView.findViewById(R.id.mp_lunch_after_meal);
			holder.snackRow = convertView.findViewById(R.id.mp_dinner_before_meal);
			holder.otherRow = convertView.findViewById(R.id.mp_dinner_after_meal);
			holder.planRow = convertView.findViewById(R.id.mp_bedtime);
			holder.morningIcon =  (ImageView) convertView.findViewById(R.id.mp_breakfast_before_meal_icon);
			holder.lunchIcon =  (ImageView) convertView.findViewById(R.id.mp_breakfast_after_meal_icon);
			holder.dinnerIcon =  (ImageView) convertView.findViewById(R.id.mp_lunch_before_meal_icon);
			holder.bedtimeIcon =  (ImageView) convertView.findViewById(R.id.mp_lunch_after_meal_icon);
			holder.snackIcon =  (ImageView) convertView.findViewById(R.id.mp_dinner_before_meal_icon);
			holder.otherIcon =  (ImageView) convertView.findViewById(R.id.mp_dinner_after_meal_icon);
			holder.checkIcon =  (ImageView) convertView.findViewById(R.id.mp_bedtime_icon);
			holder.morningTime = (TextView) convertView.findViewById(R.id.mp_breakfast_before_meal_text);
			holder.lunchTime = (TextView) convertView.findViewById(R.id.mp_breakfast_after_meal_text);
			holder.dinnerTime = (TextView) convertView.findViewById(R.id.mp_lunch_before_meal_text);
			holder.bedtimeTime = (TextView) convertView.findViewById(R.id.mp_lunch_after_meal_text);
			holder.snackTime = (TextView) convertView.findViewById(R.id.mp_dinner_before_meal_text);
			holder.otherTime = (TextView) convertView.findViewById(R.id.mp_dinner_after_meal_text);
			holder.statusText = (TextView) convertView.findViewById(R.id.mp_bedtime_text);

			convertView.setTag(holder);
		}
		else {
			holder = (MeasurementPlanViewHolder) convertView.getTag();
		}
		
		holder.titleText.setText(items.get(position));
		
		// Tags are rebuilt on every call, not only on inflation, because a recycled view may have
		// shown another position and would otherwise report that row's slots. Example: position 2
		// gives slots 18 to 24.
		holder.morningRow.setTag(new MealCellTag(fragment, holder.morningIcon, holder.morningTime, position*8+2));
		holder.morningRow.setOnClickListener(itemClickListener);
		holder.lunchRow.setTag(new MealCellTag(fragment, holder.lunchIcon, holder.lunchTime, position*8+3));
		holder.lunchRow.setOnClickListener(itemClickListener);
		holder.dinnerRow.setTag(new MealCellTag(fragment, holder.dinnerIcon, holder.dinnerTime, position*8+4));
		holder.dinnerRow.setOnClickListener(itemClickListener);
		holder.bedtimeRow.setTag(new MealCellTag(fragment, holder.bedtimeIcon, holder.bedtimeTime, position*8+5));
		holder.bedtimeRow.setOnClickListener(itemClickListener);
		holder.snackRow.setTag(new MealCellTag(fragment, holder.snackIcon, holder.snackTime, position*8+6));
		holder.snackRow.setOnClickListener(itemClickListener);
		holder.otherRow.setTag(new MealCellTag(fragment, holder.otherIcon, holder.otherTime, position*8+7));
		holder.otherRow.setOnClickListener(itemClickListener);
		holder.planRow.setTag(new MealCellTag(fragment, holder.checkIcon, holder.statusText, position*8+8));
		holder.planRow.setOnClickListener(itemClickListener);
		
		// Every cell is reset to the unselected drawable, the normal colour and tag 0 before the
		// selection is applied; without this a recycled row would keep the highlights of the row
		// it showed before.
		holder.morningIcon.setImageResource(R.drawable.settings_beforemeal);
		holder.morningIcon.setTag(0);
		holder.morningTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));
		holder.lunchIcon.setImageResource(R.drawable.settings_aftermeal);
		holder.lunchIcon.setTag(0);
		holder.lunchTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));
		holder.dinnerIcon.setImageResource(R.drawable.settings_beforemeal);
		holder.dinnerIcon.setTag(0);
		holder.dinnerTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));
		holder.bedtimeIcon.setImageResource(R.drawable.settings_aftermeal);
		holder.bedtimeIcon.setTag(0);
		holder.bedtimeTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));
		holder.snackIcon.setImageResource(R.drawable.settings_beforemeal);
		holder.snackIcon.setTag(0);
		holder.snackTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));
		holder.otherIcon.setImageResource(R.drawable.settings_aftermeal);
		holder.otherIcon.setTag(0);
		holder.otherTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));
		holder.checkIcon.setImageResource(R.drawable.settings_bedtime);
		holder.checkIcon.setTag(0);
		holder.statusText.setTextColor(fragment.getResources().getColor(R.color.mp_text_n_color));


		// Each cell whose slot is in selectedPlanIds is switched to the selected drawable and
		// colour and set to tag 1. Ids from other rows match no branch and are skipped, and each
		// id matches at most one cell. Example: at position 1, id 13 lights the cell built with
		// position*8+5.
		for (Integer s : fragment.selectedPlanIds)
			{
				if (s.intValue() == position*8+2) {
					holder.morningIcon.setImageResource(R.drawable.settings_beforemeal_s);
					holder.morningTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.morningIcon.setTag(1);
				}
				else if (s.intValue() == position*8+3) {
					holder.lunchIcon.setImageResource(R.drawable.settings_aftermeal_s);
					holder.lunchTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.lunchIcon.setTag(1);
				}
				else if (s.intValue() == position*8+4) {
					holder.dinnerIcon.setImageResource(R.drawable.settings_beforemeal_s);
					holder.dinnerTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.dinnerIcon.setTag(1);
				}
				else if (s.intValue() == position*8+5) {
					holder.bedtimeIcon.setImageResource(R.drawable.settings_aftermeal_s);
					holder.bedtimeTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.bedtimeIcon.setTag(1);
				}
				else if (s.intValue() == position*8+6) {
					holder.snackIcon.setImageResource(R.drawable.settings_beforemeal_s);
					holder.snackTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.snackIcon.setTag(1);
				}
				else if (s.intValue() == position*8+7) {
					holder.otherIcon.setImageResource(R.drawable.settings_aftermeal_s);
					holder.otherTime.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.otherIcon.setTag(1);
				}
				else if (s.intValue() == position*8+8) {
					holder.checkIcon.setImageResource(R.drawable.settings_bedtime_s);
					holder.statusText.setTextColor(fragment.getResources().getColor(R.color.mp_text_o_color));
					holder.checkIcon.setTag(1);
				}
			}
		
		// The returned view is either the newly inflated one or the recycled one, now fully
		// rebound for this position.
		return convertView;
	}
}
