package com.h2.adapter.diary;

/**
 * Display mode of the exercise list rows.
 */
public enum ExerciseListMode {
    /**
     * ExerciseStickyListHeaderAdapter reads this mode to pick row colours and durations.
     */
    DIARY, // Plain rows, always display duration
    ALL_EXERCISE_LIST; // Highlight selected exercises and show their duration
}
