/*
 * Outcome of one record parse: counted, reported as bad, or stop syncing.
 */
package com.evvezo.h2synclib.ble.meter;

enum SyncResult
{
    success,
	    error,
	    end
}
