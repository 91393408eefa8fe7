/*
 * Sync steps for OmronMeter; SyncMessageHandler branches on the current value.
 */
package com.evvezo.h2synclib.ble.meter;

enum SyncState {
    waitConnect,
    BTStatus,
    setMode,
    GetHWInfo,
    GetMeterInfo,
    SetRecordStatus,
    SetTime,
    GetRecord,
    End;
}
