/*
 * Result callback with a Void payload whose success handler does nothing, so the request's
 * completion triggers no follow-up.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.api.ResultCallback;

class NoOpVoidCallback implements ResultCallback<Void> {

    final PhotoSaveRunnable owner;

    NoOpVoidCallback(final PhotoSaveRunnable input) {
        owner = input;
    }

    @Override
    public void onResult(final Void result) {
        // no op
    }
}
