/*
 * Identifies a food in a row's view tag: custom marks a custom food, and foodId holds its id.
 */
package com.h2.view.food;

class FoodTag {
    final FoodTypeFragment fragment;
    boolean custom;
    int foodId;

    public FoodTag(FoodTypeFragment fragment, boolean custom, int foodId) {
        this.fragment = fragment;
        this.custom = custom;
        this.foodId = foodId;
    }
}
