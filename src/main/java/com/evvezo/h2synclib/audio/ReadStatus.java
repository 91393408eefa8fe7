/*
 * Results of parseRecord that make MessageHandler request the next record, retry or close.
 */
package com.evvezo.h2synclib.audio;

enum ReadStatus {
    success,
    error,
    end;
}
