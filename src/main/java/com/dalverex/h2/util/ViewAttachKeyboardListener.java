/*
 * One-shot attach listener: when the view attaches, it posts a FocusRequestRunnable built with
 * this listener, so it runs after attachment, then removes itself. Detaching first also removes
 * it. view and inputMethodManager are package-private fields reachable from that runnable.
 */
package com.dalverex.h2.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ViewAttachKeyboardListener implements View.OnAttachStateChangeListener {

    final View view;
    final InputMethodManager inputMethodManager;

    ViewAttachKeyboardListener(View view, InputMethodManager inputMethodManager) {
        this.view = view;
        this.inputMethodManager = inputMethodManager;
    }

    public void onViewAttachedToWindow(View v) {
        view.post(new FocusRequestRunnable(this));
        view.removeOnAttachStateChangeListener(this);
    }

    public void onViewDetachedFromWindow(View v) {
        view.removeOnAttachStateChangeListener(this);
    }
}
