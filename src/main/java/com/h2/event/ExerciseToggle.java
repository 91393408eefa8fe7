/*
 * A toggle value: the enabled flag is set once by the constructor and is only readable afterwards,
 * through getEnabled.
 */
package com.h2.event;

public class ExerciseToggle {

    private final static String tag = ExerciseToggle.class.getSimpleName();

    private boolean enabled;

    public ExerciseToggle(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
