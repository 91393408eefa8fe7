package com.dalverex.h2.event;

/**
 * The chat screen is ready for its message history to be loaded.
 */
public class ChatInitEvent {
}
