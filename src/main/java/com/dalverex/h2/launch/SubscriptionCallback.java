/*
 * Reports the outcome of a subscription attempt: success, or the exception that stopped it.
 */
package com.dalverex.h2.launch;

/**
 * Subscription callback.
 */
public interface SubscriptionCallback {
    void onSuccess();
    void onError(Exception exception);
}
