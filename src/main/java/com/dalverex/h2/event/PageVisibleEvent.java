package com.dalverex.h2.event;

/**
 * A diary page became visible.
 */
public class PageVisibleEvent {
}
