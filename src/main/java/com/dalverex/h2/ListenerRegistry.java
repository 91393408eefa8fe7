/*
 * Keeps ForegroundListeners through weak references and applies a given dispatch step to each one
 * still reachable, pruning the ones that were collected.
 */
package com.dalverex.h2;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ListenerRegistry {

    /**
     * A copy-on-write list lets removals happen during dispatch, here or through unregister,
     * without failing the iteration, which walks a snapshot.
     */
    List<WeakReference<ForegroundListener>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference or the
     * listener can silently vanish. Registering the same listener twice adds two entries, so it is
     * notified twice.
     */
    public ListenerRegistration register(ForegroundListener listener) {
        WeakReference<ForegroundListener> ref = new WeakReference<ForegroundListener>(listener);
        listeners.add(ref);
        return new WeakListenerRegistration(this, ref);
    }

    public void dispatchToListeners(ListenerDispatch dispatch) {
        Iterator<WeakReference<ForegroundListener>> it = listeners.iterator();
        while (it.hasNext()) {
            try {
                WeakReference<ForegroundListener> ref = it.next();
                ForegroundListener listener = ref.get();
                if (listener != null) {
                    dispatch.dispatch(listener);
                }
                else {
                    // Cleared references are removed only when a dispatch reaches them.
                    listeners.remove(ref);
                }
            }
            catch (Exception e) {
                Log.e( AppForegroundTracker.TAG, "Listener threw exception!", e);
            }
        }
    }
}
