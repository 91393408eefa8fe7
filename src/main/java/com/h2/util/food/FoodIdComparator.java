/*
 * Raw comparator that orders foods by ascending numeric id, computed as the difference of the two
 * ids.
 */
package com.h2.util.food;

import com.dalverex.h2.model.Food;

import java.util.Comparator;

final class FoodIdComparator implements Comparator {
    @Override
    public int compare(Object food1, Object food2) {
        return compareById((Food) food1, (Food) food2);
    }

    public int compareById(Food food1, Food food2) {
        return food1.getId() - food2.getId();
    }
}
