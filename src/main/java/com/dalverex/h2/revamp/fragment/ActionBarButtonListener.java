/*
 * Callback contract for an action-bar button tap and for a request to close.
 */
package com.dalverex.h2.revamp.fragment;

public interface ActionBarButtonListener {
    void onActionButtonClick();

    void onCloseRequested();
}
