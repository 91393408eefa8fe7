/*
 * Four plain constants with no fields; their declared order sets their ordinal values.
 */
package com.h2.model.food;

/**
 * The nutrients a food's amounts are given in.
 */
public enum NutritionCategory {
    CALORIES,
    CARBOHYDRATE,
    PROTEIN,
    FAT
}
