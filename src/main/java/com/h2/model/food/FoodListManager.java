/*
 * Keeps the app-wide catalogue of foods grouped by category; the custom category is loaded from
 * AppPreferences and saved back to it. One lazily created instance serves all callers. Adding,
 * updating and deleting custom foods all end in notifyDataSetChanged, which tells observers and
 * then rewrites the stored list. Lookups by id search either the custom list or every other
 * category, and a separately supplied partner custom list backs getPartnerFoodById.
 */
package com.h2.model.food;

import com.dalverex.h2.model.Food;
import com.dalverex.h2.util.AppPreferences;
import com.h2.util.food.CustomFoodUtils;
import com.h2.util.parser.FoodCategoryParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class FoodListManager extends Observable {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FoodListManager instance;

    // 欲計算的飲食內容
    private Map<FoodCategory, List<Food>> categoryToFoodMap = null;
    /**
     * Snapshot of the map's keys taken once in the constructor; it fixes the order used by
     * getAllFoods and the id lookups.
     */
    private List<FoodCategory> foodCategoryList;
    /**
     * Null until setPartnerCustomFoodList is called, so a custom lookup in getPartnerFoodById
     * needs that call first.
     */
    private List<Food> partnerCustomFoodList;

    /**
     * The check and the creation run under the class lock, so two threads calling at once cannot
     * build two instances.
     */
    public static FoodListManager getInstance() {
        synchronized (FoodListManager.class) {
            if (instance == null) {
                instance = new FoodListManager();
            }
        }
        return instance;
    }

    /**
     * The custom list is put into the map before the key snapshot, so CUSTOM is in
     * foodCategoryList even if the parsed categories lack it.
     */
    private FoodListManager() {
        categoryToFoodMap = FoodCategoryParser.loadCategories();
        getCustomFoodListFromPreference();

        foodCategoryList = new ArrayList<FoodCategory>(categoryToFoodMap.keySet());
    }

    public void addNewCustomFood(CustomFood customFood) {
        categoryToFoodMap.get(FoodCategory.CUSTOM).add(customFood);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first custom food with the same id. If none matches, the list is unchanged but
     * observers are still notified and the list is re-saved.
     */
    public void updateCustomFood(CustomFood customFood) {
        List<Food> customFoods = categoryToFoodMap.get(FoodCategory.CUSTOM);
        for (int i = 0; i < customFoods.size(); i++) {
            if (customFoods.get(i).getId() == customFood.getId()) {
                customFoods.set(i, customFood);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Deletion is soft: matching entries stay in the list with isActive false and are saved that
     * way. The cast requires every entry in the custom list to be a CustomFood.
     */
    public void deleteCustomFood(CustomFood customFood) {
        for (Food food : categoryToFoodMap.get(FoodCategory.CUSTOM)) {
            if (food.getId() == customFood.getId()) {
                ((CustomFood) food).setIsActive(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Observers are told first; then the stored preferences are cleared and rewritten with the
     * whole custom list.
     */
    private void notifyDataSetChanged() {
        setChanged();
        notifyObservers();
        updatePreferenceCustomFoodList();
    }


    /**
     * Returns the live map, so changes made through it skip notification and saving.
     */
    public Map<FoodCategory, List<Food>> getCategoryToFoodMap() {
        return categoryToFoodMap;
    }

    public List<Food> getAllFoods() {
        List<Food> foodList = new ArrayList<Food>();
        for (FoodCategory foodCategory : foodCategoryList) {
            foodList.addAll(categoryToFoodMap.get(foodCategory));
        }
        return foodList;
    }

    /**
     * Returns null when no food has the id. A non-custom search stops at the first match in
     * foodCategoryList order.
     */
    public Food getFoodById(boolean isCustomFood, int foodId) {
        Food foodById = null;
        if (isCustomFood) {
            for (Food food : categoryToFoodMap.get(FoodCategory.CUSTOM)) {
                if (food.getId() == foodId) {
                    foodById = food;
                    break;
                }
            }
        } else {
            for (FoodCategory foodCategory : foodCategoryList) {
                if(!foodCategory.equals(FoodCategory.CUSTOM))
                {
                    for (Food food : categoryToFoodMap.get(foodCategory)) {
                        if (food.getId() == foodId) {
                            foodById = food;
                            break;
                        }
                    }
                    if (foodById != null)
                        break;
                }
            }

        }
        return foodById;
    }


    public void getCustomFoodListFromPreference() {
        List<Food> customFoodList = AppPreferences.getCustomFoods();
        categoryToFoodMap.put(FoodCategory.CUSTOM, customFoodList);
    }

    public void updatePreferenceCustomFoodList() {
        AppPreferences.clearCustomFoods();
        AppPreferences.saveCustomFoods(categoryToFoodMap.get(FoodCategory.CUSTOM));
    }

    /**
     * Also resets custom foods, since getAllFoods includes the CUSTOM list. Nothing is notified or
     * saved.
     */
    public void resetFoodServing() {
        for (Food food : getAllFoods()) {
            food.setServings(0.0F);
            food.setSelected(false);
        }
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to it show up in lookups.
     */
    public void setPartnerCustomFoodList(List<Food> customFoodList){
        partnerCustomFoodList = new ArrayList<Food>();
        partnerCustomFoodList = customFoodList;
    }

    public Food getPartnerFoodById(boolean isCustomFood, int foodId) {
        Food partnerFoodById = null;
        if (isCustomFood) {
            for (Food food : partnerCustomFoodList) {
                if (food.getId() == foodId) {
                    partnerFoodById = food;
                    break;
                }
            }
        } else {
            for (FoodCategory foodCategory : foodCategoryList) {
                if(foodCategory != FoodCategory.CUSTOM)
                {
                    for (Food food : categoryToFoodMap.get(foodCategory)) {
                        if (food.getId() == foodId) {
                            partnerFoodById = food;
                            break;
                        }
                    }
                    if (partnerFoodById != null)
                        break;
                }
            }

        }
        return partnerFoodById;
    }

    /**
     * Replaces the custom list with numberOfCustom default foods, or with an empty list for zero
     * or less. Unlike the edit methods, it neither notifies nor saves.
     */
    public void generateCustomFoodList(int numberOfCustom) {
        List<Food> customFoodList = new ArrayList<Food>();

        for(int i=0; i<numberOfCustom; i++) {
            CustomFood customFood = CustomFoodUtils.createDefaultCustomFood();
            customFoodList.add(customFood);
        }
        categoryToFoodMap.put(FoodCategory.CUSTOM, customFoodList);
    }
}
