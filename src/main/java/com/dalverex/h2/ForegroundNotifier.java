/*
 * Dispatch step that calls onForeground on each listener the tracker notifies.
 */
package com.dalverex.h2;

final class ForegroundNotifier implements ListenerDispatch {
    @Override
    public void dispatch(ForegroundListener listener) {
        listener.onForeground();
    }
}
