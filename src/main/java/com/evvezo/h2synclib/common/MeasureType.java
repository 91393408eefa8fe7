/*
 * Marks a meter record as a glucose or a blood pressure reading.
 */
package com.evvezo.h2synclib.common;

/**
 * What a BLE meter record measures.
 */
public enum MeasureType {
    Glucose,
    BloodPressure
}
