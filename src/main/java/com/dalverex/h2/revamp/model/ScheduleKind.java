/*
 * Tells whether a ScheduleEntry is a period or a meal.
 */
package com.dalverex.h2.revamp.model;

/**
 * Schedule kind
 */
public enum ScheduleKind {
    PERIOD, 
    MEAL
}
