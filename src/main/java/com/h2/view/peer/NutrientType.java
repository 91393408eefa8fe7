/*
 * Lists the two nutrient kinds: calories and carbohydrates.
 */
package com.h2.view.peer;

public enum NutrientType {
    Calories,
    Carbohydrates
}
