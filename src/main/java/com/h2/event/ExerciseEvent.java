/*
 * An event object carrying one enabled flag, which is fixed at construction and read back through
 * getEnabled.
 */
package com.h2.event;

public class ExerciseEvent {
    private String eventName = "send_custom_exercise_event";

    private boolean enabled;

    public ExerciseEvent(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
