package com.dalverex.h2.event;

/**
 * A unit setting changed.
 */
public class UnitChangedEvent {
}
