/*
 * Holds only a private constant tag equal to the class's simple name.
 */
package com.h2.event;

public class ExerciseTagHolder {

    private final static String tag = ExerciseTagHolder.class.getSimpleName();
}
