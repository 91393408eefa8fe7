package com.dalverex.h2.event;

/**
 * Invitations were synced with the server.
 */
public class SyncDoneEvent {
}
