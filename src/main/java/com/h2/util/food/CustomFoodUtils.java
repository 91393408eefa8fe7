/*
 * Helpers for custom foods. They build a default entry with a localized name, filter a food list
 * to active custom foods sorted by id, and encode foods' servings as a JSON object keyed by food
 * id.
 */
package com.h2.util.food;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.Food;
import com.h2.model.food.CustomFood;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFoodUtils {

    public static final String DEFAULT_ICON_NAME = null;
    public static final String DEFAULT_ICON_SELECTED_NAME = null;

    public static CustomFood createDefaultCustomFood() {
        CustomFood food = new CustomFood(555, true, DEFAULT_ICON_NAME, DEFAULT_ICON_SELECTED_NAME);
        food.setCustomName(H2Application.getInstance().getString(R.string.cust_food_details_name));
        return food;
    }

    /**
     * The list must be non-null, and every element must be a CustomFood or null because each one
     * is cast. Nulls and inactive foods are dropped.
     */
    public static List<Food> getActiveCustomFoods(List<Food> customFoods) {
        List<Food> resultCustomFoods = new ArrayList<>();
        if (customFoods.size() > 0) {
            for (Food food : customFoods) {
                CustomFood customFood = (CustomFood) food;
                if (customFood != null && customFood.getIsActive()) {
                    resultCustomFoods.add(customFood);
                }
            }
        }
        return sortFoodsById(resultCustomFoods);
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    public static List<Food> sortFoodsById(List<Food> foods) {
        // 按Id排序食物
        Collections.sort(foods, new FoodIdComparator());
        return foods;
    }

    /**
     * 将食物Id与份数转成JSON字符串
     */
    public static String toServingsJson(List<Food> servings) {
        String servingsJson = null;
        // Returns null, not an empty object, for a null or empty list.
        if (servings != null && servings.size() > 0) {
            JSONObject servingJson = new JSONObject();
            for (Food serving : servings) {
                try {
                    // Keys are the ids as strings. A repeated id overwrites the earlier entry, so
                    // the last servings value wins.
                    servingJson.put(String.valueOf(serving.getId()), serving.getServings());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            servingsJson = servingJson.toString();
        }
        return servingsJson;
    }
}
