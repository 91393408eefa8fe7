/*
 * Toggles one measurement plan cell when it is tapped and reports the change. It reads the
 * MealCellTag set by MealPlanAdapter and flips the cell's icon, text colour and Integer icon tag
 * between 0 (off) and 1 (on). It also adds the slot to, or passes it to remove on, the fragment's
 * selectedPlanIds, which the adapter reads when it redraws rows. It then finds the stored default
 * plan whose id equals the slot and logs an analytics event naming that plan's day, the meal and
 * the timing together with the new on/off state.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.MeasurementDefaultPlan;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Listener for click on a row of settings
 * 
 */
class MealToggleClickListener implements android.view.View.OnClickListener {

  final MealPlanAdapter adapter;

	MealToggleClickListener(MealPlanAdapter adapter) {
    this.adapter = adapter;
	}

	@Override
	public void onClick(View v) { 
		// Any exception in the toggle lands in the outer catch and is ignored, and the rest of the
		// click is not done; this includes a view without a MealCellTag or an icon whose tag the
		// adapter never set.
		try {
			MealCellTag cell = (MealCellTag) v.getTag();
			String meal = "";
			String timing = "";
			// The view id picks the meal and timing words for the event label. The seven cases
			// differ only in these words and in whether the before meal, after meal or bedtime
			// drawables are used.
			switch (v.getId()) {
				case R.id.mp_breakfast_before_meal:
					meal = "breakfast";
					timing = "before";
					// Tag 0 means off: the cell switches to the selected drawable and highlight
					// colour, sets tag 1 and adds the slot. Otherwise all of that is reversed and
					// the slot is handed to selectedPlanIds.remove.
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_beforemeal_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_beforemeal);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				case R.id.mp_breakfast_after_meal:
					meal = "breakfast";
					timing = "after";
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_aftermeal_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_aftermeal);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				case R.id.mp_lunch_before_meal:
					meal = "lunch";
					timing = "before";
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_beforemeal_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_beforemeal);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				case R.id.mp_lunch_after_meal:
					meal = "lunch";
					timing = "after";
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_aftermeal_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_aftermeal);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				case R.id.mp_dinner_before_meal:
					meal = "dinner";
					timing = "before";
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_beforemeal_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_beforemeal);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				case R.id.mp_dinner_after_meal:
					meal = "dinner";
					timing = "after";
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_aftermeal_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_aftermeal);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				case R.id.mp_bedtime:
					meal = "bedtime";
					timing = "bedtime";
					if ((Integer) cell.icon.getTag() == 0) {
						cell.icon.setImageResource(R.drawable.settings_bedtime_s);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_o_color));
						cell.icon.setTag(1);
						adapter.fragment.selectedPlanIds.add(cell.slot);
					}
					else {
						cell.icon.setImageResource(R.drawable.settings_bedtime);
						cell.label.setTextColor(adapter.fragment.getResources().getColor(R.color.mp_text_n_color));
						cell.icon.setTag(0);
						adapter.fragment.selectedPlanIds.remove(cell.slot);
					}
					break;
				default:
					break;
			}

			// Analytics runs in its own try, so a failure there is printed but does not undo the
			// toggle already made above.
			try {
				//-----Update Stat-----
				List<MeasurementDefaultPlan> plans = AppPreferences.getDefaultMeasurementPlans();
				for (MeasurementDefaultPlan mdp : plans) {
					// Only the first default plan whose id equals the slot is logged; if none
					// matches, no event is sent.
					if (cell.slot == mdp.getPlanId()) {
						
						String statusText = "";
						
						// The status is read back from the icon tag that was just set, so it
						// reflects the state after the toggle.
						if ((Integer) cell.icon.getTag() == 1) {
							statusText = "on";
						} else if ((Integer)cell.icon.getTag() == 0) {
							statusText = "off";
						}
						
						Map<Integer, String> map = new HashMap<Integer, String>();
						
						
						// Example: a tap on the lunch after meal cell gives
						// "<dayOfWeek>_lunch_after" as parameter 1 and "on" or "off" as parameter
						// 2.
						String eventLabel = mdp.getDayOfWeek()+"_"+meal+"_"+timing;
						map.put(1, eventLabel);
						map.put(2, statusText);

						Analytics.logEventWithParamsLegacy(adapter.fragment.getActivity(), adapter.fragment.getTitle(),
								Analytics.userAction, Analytics.tap, "status", null, map);												
						
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
		}
	}
}
