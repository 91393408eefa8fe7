/*
 * Lists meal-time categories, each pairing an integer code with a text label, and maps a stored
 * code back to its constant by a linear search over values().
 */
package com.h2.data.cache;

public enum  MealTime {
    ALL(0, "ALL"),
    BEFORE_MEAL(1, "before_meal"),
    AFTER_MEAL(2, "after_meal"),
    BED_TIME(3, "bedtime");

    private int code;
    private String label;

    MealTime(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static MealTime fromCode(int code) {
        MealTime[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getCode() == code) {
                return values[i];
            }
        }
        // A code with no match, such as 7, yields ALL rather than failing.
        return MealTime.ALL;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
