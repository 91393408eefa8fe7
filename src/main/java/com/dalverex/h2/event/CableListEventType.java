/*
 * Tells receivers whether the paired meters or the paired cables changed.
 */
package com.dalverex.h2.event;

/**
 * Which paired list a CableListChangedEvent reports.
 */
public enum CableListEventType {
    PAIRED_METER_LIST,
    PAIRED_CABLE_LIST
}
