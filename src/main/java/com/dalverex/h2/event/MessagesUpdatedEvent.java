package com.dalverex.h2.event;

/**
 * Messages were saved or marked, so unread counts and the partner list are reloaded.
 */
public class MessagesUpdatedEvent {
}
