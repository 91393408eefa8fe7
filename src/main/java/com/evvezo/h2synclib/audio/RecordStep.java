/*
 * Timing phases for computeWaitTime; MeterHandler passes RecordStart_wait before record queries.
 */
package com.evvezo.h2synclib.audio;

public enum RecordStep {
    RecordStart_wait,
    RecordEnd_Delay
}
