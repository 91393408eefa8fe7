/*
 * Gson target for a peer's average blood glucose, holding a state string, a unit and a value.
 * PeerSimpleInfo reads it through null-safe getters, and logString formats all three fields for
 * logs.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;

class PeerSimpleInfo$AverageBloodGlucose {
    @Expose
    @PeerSimpleInfo$BloodGlucoseState
    private String state;
    @Expose
    private String unit;
    @Expose
    private double value;

    @PeerSimpleInfo$BloodGlucoseState
    public String getState() {
        return this.state;
    }

    public String getUnit() {
        return this.unit;
    }

    public double getValue() {
        return this.value;
    }

    public String logString() {
        return "AverageBloodGlucose{" + "state='" + this.state + '\'' + ", unit='" + this.unit + '\'' + ", value=" + this.value + '}';
    }
}
