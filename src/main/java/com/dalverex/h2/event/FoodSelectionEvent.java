/*
 * Holds a food and whether it was picked; both are fixed at construction.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.model.Food;

/**
 * A food was picked (selected true) or dropped from the entry.
 */
public class FoodSelectionEvent {
    private Food food;
    private boolean selected;

    public FoodSelectionEvent(Food food, boolean selected) {
        this.food = food;
        this.selected = selected;
    }
}
