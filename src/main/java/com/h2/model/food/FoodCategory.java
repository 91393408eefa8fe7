package com.h2.model.food;

/**
 * The food groups a food's servings are counted in.
 */
public enum FoodCategory {
    GRAIN,
    PROTEIN,
    VEGETABLES,
    FRUITS,
    DAIRY,
    OIL,
    CUSTOM,
    OTHER
}
