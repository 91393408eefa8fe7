package com.evvezo.h2synclib.meter;

/**
 * Sync status codes
 */

enum SyncStatus {
    /**
     * Declaration order fixes the ordinals: success 0, error 1, end 2.
     */
    success,
    error,
    end
}
