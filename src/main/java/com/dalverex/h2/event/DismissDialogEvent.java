package com.dalverex.h2.event;

/**
 * Closes the dialogs that are open, e.g. when the app goes to the background.
 */
public class DismissDialogEvent {
}
