/*
 * Each constant keeps a lower-case text form that getValue returns, for example GRAIN gives grain;
 * use it wherever the text, not the constant name, is needed.
 */
package com.h2.model.food;

/**
 * The food groups a food's servings are counted in; the value is the group's name in the food
 * catalogue.
 */
public enum FoodCategory {
    GRAIN("grain"),
    PROTEIN("protein"),
    VEGETABLES("vegetables"),
    FRUITS("fruits"),
    DAIRY("dairy"),
    OIL("oil"),
    CUSTOM("custom"),
    OTHER("other");

    private final String value;

    FoodCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
