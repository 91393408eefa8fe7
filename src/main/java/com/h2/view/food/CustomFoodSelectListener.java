/*
 * Callback for a custom food chosen from the list.
 */
package com.h2.view.food;

import com.h2.model.food.CustomFood;

public interface CustomFoodSelectListener {
	public void onCustomFoodSelected(CustomFood customFood);
}
