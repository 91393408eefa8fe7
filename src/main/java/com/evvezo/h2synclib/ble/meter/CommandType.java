/*
 * Tells DeviceTimeoutRunnable whether a pending request is retried through retryRecord.
 */
package com.evvezo.h2synclib.ble.meter;

enum CommandType
{
    GetSerialNumberDateTime,
    GetRecord
}
