/*
 * Declares CableInfo then MeterInfo, so their ordinals are 0 and 1.
 */
package com.evvezo.h2synclib.model;

/**
 * Whom a BLE cable frame is for: the cable itself or the meter behind it.
 */
public enum InfoType {
    CableInfo,
    MeterInfo
}
