package com.dalverex.h2.event;

/**
 * Posted by the crash handler before the app goes down, so a running sync is cancelled.
 */
public class CrashEvent {
}
