/*
 * Holds a user-defined food: its name, its image and thumbnail URLs, an active flag, and two maps
 * giving servings per food category and quantities per nutrition figure. The constructor seeds
 * both maps with every key mapped to null, so equals has the full key set to walk before any value
 * is entered. The scalar setters notify observers after each change, while adding a serving hands
 * the whole food to FoodNutritionEstimator. clone gives the copy its own two maps, so edits to a
 * copy's maps leave the original untouched.
 */
package com.h2.model.food;

import android.text.TextUtils;

import com.dalverex.h2.model.Food;
import com.h2.medication.FoodNutritionEstimator;
import com.h2.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomFood extends Food {
    /**
     * Passed to the base constructor as the serving tip for every custom food.
     */
    public static final String DEFAULT_SERVING_TIP_STRING = "default_serving_tip";

    /**
     * Each category key is seeded to null in the constructor, and the value stays null until a
     * serving is added for it.
     */
    private Map<FoodCategory, Float> foodCategoryToServingMap = new HashMap<FoodCategory, Float>();
    private Map<NutritionCategory, Float> nutritionCategoryToQuantityMap = new HashMap<NutritionCategory, Float>();

    /**
     * FoodListManager clears this flag when the food is deleted, and the entry stays in its list.
     */
    private boolean isActive = true;
    private boolean isDeletingPhoto = false;

    /**
     * Starts empty rather than null, so equals and hashCode can call methods on it without a null
     * check.
     */
    private String customName = "";

    /**
     * The constructor always overwrites these "" defaults with either the given URL or null.
     */
    private String imageUrl = "";
    private String thumbnailUrl = "";


    /**
     * Both a null argument and the text "null" become a null field, so imageUrl "null" makes
     * getImageUrl() return null, while "" is kept as "".
     */
    public CustomFood(int id, boolean isActive, String imageUrl, String thumbnailUrl) {
        super(id,0,0,0, DEFAULT_SERVING_TIP_STRING, FoodCategory.CUSTOM.toString());
        this.isActive = isActive;

        // the literal string "null" is treated as a missing URL
        if(imageUrl != null && !imageUrl.equals("null")){
            this.imageUrl = imageUrl;
        }
        else {
            this.imageUrl = null;
        }

        if(thumbnailUrl != null && !thumbnailUrl.equals("null")){
            this.thumbnailUrl = thumbnailUrl;
        }
        else {
            this.thumbnailUrl = null;
        }

        // Every category key is present from the start, so getFoodCategoryToServingMap lists all
        // six categories before any serving is entered.
        foodCategoryToServingMap.put(FoodCategory.GRAIN, null);
        foodCategoryToServingMap.put(FoodCategory.PROTEIN, null);
        foodCategoryToServingMap.put(FoodCategory.VEGETABLES, null);
        foodCategoryToServingMap.put(FoodCategory.FRUITS, null);
        foodCategoryToServingMap.put(FoodCategory.DAIRY, null);
        foodCategoryToServingMap.put(FoodCategory.OIL, null);

        nutritionCategoryToQuantityMap.put(NutritionCategory.CALORIES, null);
        nutritionCategoryToQuantityMap.put(NutritionCategory.PROTEIN, null);
        nutritionCategoryToQuantityMap.put(NutritionCategory.CARBOHYDRATE, null);
        nutritionCategoryToQuantityMap.put(NutritionCategory.FAT, null);
    }


    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
        // Observable's notifyObservers does nothing unless setChanged was called first, so the two
        // calls must stay in this order; the other scalar setters follow the same pattern.
        setChanged();
        notifyObservers();
    }

    public void setIsDeletingPhoto(boolean isDeletingPhoto) {
        this.isDeletingPhoto = isDeletingPhoto;
        setChanged();
        notifyObservers();
    }

    public boolean isDeletingPhoto() {
        return isDeletingPhoto;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
        setChanged();
        notifyObservers();
    }

    public Map<FoodCategory, Float> getFoodCategoryToServingMap() {
        return foodCategoryToServingMap;
    }

    protected void setFoodCategoryToServingMap(
            Map<FoodCategory, Float> foodCategoryToServingMap) {
        this.foodCategoryToServingMap = foodCategoryToServingMap;
    }

    public Float getFoodCategoryServing(FoodCategory category) {
        return foodCategoryToServingMap.get(category);
    }

    /**
     * The serving is stored before the estimator runs, so the estimator sees the new value. A null
     * serving sets the category back to unset.
     */
    public void addFoodCategoryServing(FoodCategory category, Float serving) {
        foodCategoryToServingMap.put(category, serving);
        FoodNutritionEstimator.estimateCustomFoodNutrition(this);
    }

    public Map<NutritionCategory, Float> getNutritionCategoryToQuantityMap() {
        return nutritionCategoryToQuantityMap;
    }


    protected void setNutritionCategoryToQuantityMap(Map<NutritionCategory, Float> nutritionCategoryToQuantityMap) {
        this.nutritionCategoryToQuantityMap = nutritionCategoryToQuantityMap;
    }

    /**
     * Writes only when the stored value is null or differs, so the map ends up holding quantity in
     * every case. Unlike the scalar setters, this one sends no notification.
     */
    public void setNutritionQuantity(NutritionCategory nutritionCategory, Float quantity) {
        if (nutritionCategoryToQuantityMap.get(nutritionCategory) == null || !nutritionCategoryToQuantityMap.get(nutritionCategory).equals(quantity))
            nutritionCategoryToQuantityMap.put(nutritionCategory, quantity);
    }

    public Float getNutritionQuantity(NutritionCategory nutritionCategory) {
        return nutritionCategoryToQuantityMap.get(nutritionCategory);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setChanged();
        notifyObservers();
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        setChanged();
        notifyObservers();
    }


    /**
     * Compares id, name and both URLs, where TextUtils.equals treats null and null as equal. It
     * then compares each serving and quantity with NumberUtils.equalsNullable, walking the other
     * food's keys, and returns false at the first mismatch.
     */
    @Override
    public boolean equals(Object to) {
        if (to == null || !(to instanceof CustomFood))
            return false;

        CustomFood toCustomFood = (CustomFood) to;

        if (this.id != toCustomFood.getId())
            return false;

        if (!this.customName.equals(toCustomFood.getCustomName()))
            return false;

        if (!TextUtils.equals(this.imageUrl, toCustomFood.getImageUrl()))
            return false;

        if (!TextUtils.equals(this.thumbnailUrl, toCustomFood.getThumbnailUrl()))
            return false;

        Map<FoodCategory, Float> toFoodCategoryServingMap = toCustomFood.getFoodCategoryToServingMap();
        for (FoodCategory category : toFoodCategoryServingMap.keySet()) {
            if (!NumberUtils.equalsNullable(this.foodCategoryToServingMap.get(category), toFoodCategoryServingMap.get(category)))
                return false;
        }

        Map<NutritionCategory, Float> toNutritionCategoryQuantityMap = toCustomFood.getNutritionCategoryToQuantityMap();
        for (NutritionCategory category : toNutritionCategoryQuantityMap.keySet()) {
            if (!NumberUtils.equalsNullable(this.nutritionCategoryToQuantityMap.get(category), toNutritionCategoryQuantityMap.get(category)))
                return false;
        }

        return true;
    }


    /**
     * Combines name, both URLs and both maps with the 17/31 scheme, using 0 for a null URL; id is
     * not part of the hash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + customName.hashCode();
        result = 31 * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = 31 * result + ((thumbnailUrl != null) ? thumbnailUrl.hashCode() : 0);
        result = 31 * result + foodCategoryToServingMap.hashCode();
        result = 31 * result + nutritionCategoryToQuantityMap.hashCode();
        return result;
    }

    /**
     * super.clone copies fields shallowly, so both maps are replaced with fresh HashMaps. The
     * Float values are immutable and can be shared. The map setters used here send no
     * notification.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        CustomFood copy = (CustomFood) super.clone();
        copy.setFoodCategoryToServingMap(new HashMap<FoodCategory,Float>(foodCategoryToServingMap));
        copy.setNutritionCategoryToQuantityMap(new HashMap<NutritionCategory, Float>(nutritionCategoryToQuantityMap));

        return copy;
    }

}
