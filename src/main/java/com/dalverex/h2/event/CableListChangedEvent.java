/*
 * Mutable event with no constructor arguments: type and meter stay null until a setter is called,
 * so receivers check which one is set.
 */
package com.dalverex.h2.event;

import com.dalverex.h2.model.Meter;

/**
 * The paired meters or cables changed (type set), or another meter model was chosen (meter set).
 */
public class CableListChangedEvent {
    private CableListEventType type;
    private Meter meter;

    public CableListEventType getType() {
        return type;
    }

    public Meter getMeter() {
        return meter;
    }

    public void setType(CableListEventType type) {
        this.type = type;
    }

    /**
     * Same as setType; both write the one field.
     */
    public void setEventType(CableListEventType type) {
        this.type = type;
    }

    public void setMeter(Meter meter) {
        this.meter = meter;
    }
}
