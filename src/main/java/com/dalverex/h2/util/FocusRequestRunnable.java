/*
 * Gives the owner's view focus and then asks the input method manager to show the soft keyboard
 * for it, with no flags. Focus comes first so that the keyboard request targets a focused view.
 */
package com.dalverex.h2.util;

class FocusRequestRunnable implements Runnable {

    final ViewAttachKeyboardListener owner;

    FocusRequestRunnable(ViewAttachKeyboardListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.requestFocus();
        owner.inputMethodManager
                .showSoftInput(owner.view, 0);
    }

}
