/*
 * Result of GlucoseRangeUtil.getGlucoseStatus; NO_READING is also its starting value.
 */
package com.dalverex.h2.util;

public enum GlucoseStatus { NO_READING, NORMAL, HIGH, LOW }
