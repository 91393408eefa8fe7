package com.evvezo.h2synclib.model;

/**
 * What a BLE meter record measures.
 */
public enum MeasureType {
    Glucose,
    BloodPressure
}
