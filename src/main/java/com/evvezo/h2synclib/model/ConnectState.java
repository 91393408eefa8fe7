/*
 * MeterSyncManager.startSync treats connectSuccess and waitPermission as started and the rest as
 * failed.
 */
package com.evvezo.h2synclib.model;

/**
 * Result of connecting to the USB cable.
 */
public enum ConnectState {
    noDevice,
    connectSuccess,
    connectFail,
    waitPermission
}
