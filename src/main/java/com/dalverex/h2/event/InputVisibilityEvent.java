package com.dalverex.h2.event;

/**
 * Shows the chat input again.
 */
public class InputVisibilityEvent {
}
