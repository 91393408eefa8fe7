/*
 * Reports a tap on a food's servings control by always posting a selection event flagged true,
 * without touching the food's selected state. It then logs the food's name, resolved from its
 * string resource id, as the servings parameter.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.FoodSelectionEvent;
import com.dalverex.h2.model.Food;

import java.util.HashMap;
import java.util.Map;

class FoodServingsClickListener implements View.OnClickListener {

	final DiaryFoodAdapter adapter;
	
	final Food food;
	
	FoodServingsClickListener(DiaryFoodAdapter adapter, Food food) {
		this.adapter = adapter;
		this.food = food;
	}

	@Override
	public void onClick(View view) {
		de.greenrobot.event.EventBus.getDefault().post(new FoodSelectionEvent(food, true));
		
		Map<Integer, String> customParam = new HashMap<Integer, String>();
		customParam.put(1,  String.valueOf(adapter.context.getString(food.name)));
		Analytics.logEventWithParamsLegacy(adapter.context, Analytics.foodServings, Analytics.userAction, Analytics.tap, "servings", null, customParam);
	}
}
