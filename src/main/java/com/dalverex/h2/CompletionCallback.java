/*
 * Callback with one no-argument method, onFinished, to signal that some work has completed.
 */
package com.dalverex.h2;

public interface CompletionCallback {
    public void onFinished();
}
