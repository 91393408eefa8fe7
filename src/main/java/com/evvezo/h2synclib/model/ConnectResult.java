/*
 * Single-value enum: success is the only outcome it names.
 */
package com.evvezo.h2synclib.model;

/**
 * Result of starting a BLE connection.
 */
public enum ConnectResult {
    connectSuccess
}
