/*
 * Events that MessageHandler and TimeoutTask pass to the session's onMeterEvent.
 */
package com.evvezo.h2synclib.audio;

enum MeterState {
    MeterInit,
    MeterCmdReSend,
    MeterReturnNAK;
}
