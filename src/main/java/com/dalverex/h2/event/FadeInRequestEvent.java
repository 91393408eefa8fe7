package com.dalverex.h2.event;

/**
 * Asks the main screen to fade its content in.
 */
public class FadeInRequestEvent {
}
