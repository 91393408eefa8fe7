package com.dalverex.h2.event;

/**
 * Asks the user's own diary lists to reload.
 */
public class RefreshEvent {
}
