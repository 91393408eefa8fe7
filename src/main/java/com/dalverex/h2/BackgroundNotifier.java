/*
 * Dispatch step that calls onBackground on each listener the tracker notifies.
 */
package com.dalverex.h2;

final class BackgroundNotifier implements ListenerDispatch {
    @Override
    public void dispatch(ForegroundListener listener) {
        listener.onBackground();
    }
}
