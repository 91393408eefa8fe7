/*
 * FreeStyleMeterSync.parseRecord sends NewRecord, reports OverSystemTime, and stops on OldRecord.
 */
package com.evvezo.h2synclib.model;

/**
 * Where a meter record stands against the last synced record time and the phone's clock.
 */
public enum RecordStatus {
    NewRecord,
    OldRecord,
    OverSystemTime
}
