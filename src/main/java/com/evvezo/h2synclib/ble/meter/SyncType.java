/*
 * Enum naming two sync kinds, MeterSysyem and RecordData.
 */
package com.evvezo.h2synclib.ble.meter;

enum SyncType {
	MeterSysyem, RecordData
}
