/*
 * Lists two sync steps, MeterSysyem and RecordData, with no fields or behavior.
 */
package com.evvezo.h2synclib.meter;

enum SyncStep {
    MeterSysyem,
    RecordData
}
