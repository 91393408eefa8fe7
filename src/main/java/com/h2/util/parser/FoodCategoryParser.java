/*
 * Builds a map from each food category to its foods by reading food_category_list.json from the
 * app assets. loadCategories first gives every category a fresh empty list. parseCategories then
 * walks the categories array and appends a Food to the list whose category value equals the
 * entry's group. The map is one static instance, so each call returns the same map object refilled
 * with new lists.
 */
package com.h2.util.parser;

import android.content.Context;
import android.util.Log;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.AssetUtils;
import com.h2.model.food.FoodCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodCategoryParser {

    private static Map<FoodCategory, List<Food>> categoryFoods = new HashMap<>();

    /**
     * 读取assets中的food_category_list.json，按类别解析出食物
     */
    public static Map<FoodCategory, List<Food>> loadCategories() {
        // Must run before parsing, so that a repeated call starts from empty lists instead of
        // appending duplicates.
        initCategoryLists();

        JSONObject json;
        try {
            json = new JSONObject(AssetUtils.readAsset(H2Application.getInstance(), "food_category_list.json"));
            parseCategories(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categoryFoods;
    }

    private static void initCategoryLists() {
        categoryFoods.put(FoodCategory.CUSTOM, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.DAIRY, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.GRAIN, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.PROTEIN, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.VEGETABLES, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.FRUITS, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.OIL, new ArrayList<Food>());
        categoryFoods.put(FoodCategory.OTHER, new ArrayList<Food>());
    }

    private static void parseCategories(JSONObject json) {
        try {
            // A missing key takes the else branch and logs a warning.
            if (json.has("categories") || !json.isNull("categories")) {
                JSONArray categories = json.getJSONArray("categories");
                Context context = H2Application.getInstance();
                // Entries keep the file's order within each list. A JSON error in any entry ends
                // the loop, and the foods added before it are kept.
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject object = categories.getJSONObject(i);
                    // An entry goes into the category its group names.
                    for (FoodCategory type : categoryFoods.keySet()) {
                        if (type.getValue().equals(object.getString("group"))) {
                            // The icon ids come from drawable names in the entry, with an _s
                            // suffix for the selected icon; Resources.getIdentifier yields 0 when
                            // no such drawable exists. An entry whose group matches no category is
                            // skipped.
                            Food food = new Food(
                                    object.getInt("id"),
                                    H2Utils.getStringResourceId(object.getString("name")),
                                    context.getResources().getIdentifier(object.getString("icon_name"), "drawable", context.getPackageName()),
                                    context.getResources().getIdentifier(object.getString("icon_name") + "_s", "drawable", context.getPackageName()),
                                    object.getString("serving_tip"),
                                    object.getString("group")
                        );
                            List<Food> categoryList = categoryFoods.get(type);
                            categoryList.add(food);
                            categoryFoods.put(type, categoryList);
                        }
                    }
                }
            } else {
                Log.w("FoodParser", "Can not find key [categories] in assets/food_category_list.json");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
