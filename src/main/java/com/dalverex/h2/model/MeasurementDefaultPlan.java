/*
 * Serializable record of a plan id, a day of the week and a status, set only through the
 * constructor since there are no setters.
 */
package com.dalverex.h2.model;

import java.io.Serializable;

public class MeasurementDefaultPlan implements Serializable{

    private int planId;

    private int dayOfWeek;

    private String status;

    public MeasurementDefaultPlan(int planId, int dayOfWeek, String status) {
        this.planId = planId;
        this.dayOfWeek = dayOfWeek;
        this.status = status;
    }

    public int getPlanId() {
        return planId;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public String getStatus() {
        return status;
    }
}
