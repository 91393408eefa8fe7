/*
 * Handles a tap on a food row. A food with servings set only posts a selection event flagged true.
 * One without servings toggles its selection, redraws and posts an event flagged false.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.FoodSelectionEvent;
import com.dalverex.h2.model.Food;

import java.util.HashMap;
import java.util.Map;

class FoodSelectClickListener implements View.OnClickListener {
	
	final DiaryFoodAdapter adapter;
	
	final Food food;
	
	FoodSelectClickListener(DiaryFoodAdapter adapter, Food food) {
		this.adapter = adapter;
		this.food = food;
	}

	@Override
	public void onClick(View view) {
		if (food.getServings() != 0) {
		    de.greenrobot.event.EventBus.getDefault().post(new FoodSelectionEvent(food, true));
		} else {
		    food.setSelected(!food.isSelected());
		    adapter.notifyDataSetChanged();
		    de.greenrobot.event.EventBus.getDefault().post(new FoodSelectionEvent(food, false));
		}
		
		// Checked after the toggle, so deselecting logs nothing. For example, a food with 0
		// servings that was selected becomes unselected and is not logged.
		if (food.isSelected()) {
		    Map<Integer, String> customParam = new HashMap<Integer, String>();
		    customParam.put(1,  String.valueOf(adapter.context.getString(food.name)));
		    Analytics.logEventWithParamsLegacy(adapter.context, Analytics.foodServings, Analytics.userAction, Analytics.tap, "food_type", null, customParam);
		}
	}

}
