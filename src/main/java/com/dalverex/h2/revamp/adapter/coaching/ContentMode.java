/*
 * Picks how a course content row is drawn: as HTML in a web view or as a text table.
 */
package com.dalverex.h2.revamp.adapter.coaching;

enum ContentMode {
    WEBVIEW, TEXTVIEW
}
