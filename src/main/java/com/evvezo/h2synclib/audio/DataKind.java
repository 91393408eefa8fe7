/*
 * Picks how parseRecordTime ends its text. MeterSysyem adds " +0000" and RecordData adds nothing.
 */
package com.evvezo.h2synclib.audio;

enum DataKind {
    MeterSysyem,
    RecordData
}
