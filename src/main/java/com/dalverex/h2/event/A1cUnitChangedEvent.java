package com.dalverex.h2.event;

/**
 * Posted when the A1c unit setting changed.
 */
public class A1cUnitChangedEvent {
}
