package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' Task: a finished task, failed or not. Listeners get
 * it on the main thread.
 */
public class Task<TResult> {

    private final Exception exception;

    /** A task that failed with the exception, or succeeded when it is null. */
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The activity is ignored: the listener runs even after it stops, unlike Play services.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
