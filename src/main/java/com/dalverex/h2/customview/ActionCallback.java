/*
 * Single no-argument callback that a caller implements to be told of an action.
 */
package com.dalverex.h2.customview;

public interface ActionCallback {

    void onAction();
}
