/*
 * Copies a SparseArray of exercises into a list by walking its indices.
 */
package com.h2.util;

import android.util.SparseArray;

import com.dalverex.h2.model.Exercise;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the exercise catalogue into a list, in the catalogue's id order.
 */
public class ExerciseListBuilder {

    public static List<Exercise> build(SparseArray<Exercise> exercises) {
        List<Exercise> list = new ArrayList<Exercise>();
        // SparseArray keeps keys sorted ascending, so valueAt order is id order. An empty
        // catalogue gives an empty list; a null catalogue throws.
        for (int i = 0; i < exercises.size(); i++) {
            list.add(exercises.valueAt(i));
        }
        return list;
    }
}
