/*
 * Food diary item that tracks selection, servings and estimated calories, proteins, carbohydrate
 * and fat. Each of these setters calls setChanged and notifyObservers so listeners see the change.
 * Setting servings also passes this food to FoodNutritionEstimator. Foods are ordered by id,
 * either through compareTo or through FoodComparator.
 */
package com.dalverex.h2.model;

import com.dalverex.h2.H2Application;
import com.h2.medication.FoodNutritionEstimator;

import java.util.Comparator;

public class Food extends BaseDiaryItem implements Cloneable, Comparable {

    public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		setChanged();
		notifyObservers();
	}

	public float getServings() {
		return servings;
	}

	public void setServings(float servings) {
		this.servings = servings;
		setChanged();
		notifyObservers();
        // The estimator runs after the servings are stored and observers are told, so it works
        // from the new servings value.
        FoodNutritionEstimator.estimateFoodNutrition(this);
	}

	private boolean isSelected = false;
	private float servings = 0;
	
	public String getServingTip() {
		return servingTip;
	}

	private String servingTip;

    private String group;

    public String getGroup() {
        return group;
    }

    private float estimatedCalories;

    private float estimatedProteins;

    private float estimatedCarbohydrate;

    private float estimatedFat;


	public float getEstimatedCalories() {
		return estimatedCalories;
	}

	public void setEstimatedCalories(float estimatedCalories) {
		this.estimatedCalories = estimatedCalories;
        setChanged();
        notifyObservers();
	}

	public float getEstimatedProteins() {
		return estimatedProteins;
	}

	public void setEstimatedProteins(float estimatedProteins) {
		this.estimatedProteins = estimatedProteins;
        setChanged();
        notifyObservers();
	}

	public float getEstimatedCarbohydrate() {
		return estimatedCarbohydrate;
	}

	public void setEstimatedCarbohydrate(float estimatedCarbohydrate) {
		this.estimatedCarbohydrate = estimatedCarbohydrate;
        setChanged();
        notifyObservers();
	}

	public float getEstimatedFat() {
		return estimatedFat;
	}

	public void setEstimatedFat(float estimatedFat) {
		this.estimatedFat = estimatedFat;
        setChanged();
        notifyObservers();
	}

	public Food(int id, int titleId, int descriptionId, int iconId, int servingTipId) {
        super(id, titleId, descriptionId, iconId);
		// The serving tip is resolved from a string resource at construction, so the application
		// instance must already exist.
		this.servingTip = H2Application.getInstance().getString(servingTipId);
	}

	public Food(int id, int titleId, int descriptionId, int iconId, String servingTip) {
        super(id, titleId, descriptionId, iconId);
		this.servingTip = servingTip;
	}

	public Food(int id, int titleId, int descriptionId, int iconId, String servingTip, String group) {
        super(id, titleId, descriptionId, iconId);
		this.servingTip = servingTip;
        this.group = group;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

    @Override
    public int compareTo(Object o) {
        // A smaller id gives -1 and anything else gives 1, so equal ids also give 1. A cast
        // failure or null argument is caught and gives -1.
        try{
            if(getId() < ((Food)o).getId())
                return -1;
            else
                return 1;
        }catch (Exception ex){

        }
        return -1;
    }

    /** Compares food items by id. */
    public static class FoodComparator implements Comparator<Food> {

        @Override
        public int compare(Food lhs, Food rhs) {
            // Subtracting ids gives the sign directly, for example ids 3 and 7 give -4, so 3 sorts
            // first.
            return lhs.getId() - rhs.getId();
        }
    }

}
