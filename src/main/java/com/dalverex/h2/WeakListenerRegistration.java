/*
 * Registration handle returned by ListenerRegistry.register; it removes its own weak reference
 * from the registry's list.
 */
package com.dalverex.h2;

import java.lang.ref.WeakReference;

class WeakListenerRegistration implements ListenerRegistration {

    final ListenerRegistry registry;
    final WeakReference reference;

    WeakListenerRegistration(ListenerRegistry registry, WeakReference reference) {
        this.registry = registry;
        this.reference = reference;
    }

    @Override
    public void unregister() {
        // WeakReference does not override equals, so the removal matches this exact reference
        // object; calling it a second time finds nothing to remove.
        registry.listeners.remove(reference);
    }
}
