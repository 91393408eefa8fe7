/*
 * Enumerates four title styles that a view can be configured with.
 */
package com.dalverex.h2.customview;

public enum TitleStyle {
    TITLE, SWITCH, CENTER_TITLE,CENTER_WITH_LR
}
