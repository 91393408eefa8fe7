/*
 * Handle returned by addListener; unregister removes that one listener from the registry.
 */
package com.dalverex.h2;

public interface ListenerRegistration {

    public void unregister();
}
