package com.dalverex.h2.event;

/**
 * A meter was chosen in the sync settings; the entry screen starts syncing.
 */
public class SyncEvent {
}
