/*
 * On any touch, attaches the keyboard to the touched view, refocuses the fragment's current
 * focusedEditText and refreshes cursor visibility. It returns false, so the view still handles the
 * touch itself.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.MotionEvent;
import android.view.View;

class EntryEditTextTouchFocusListener implements View.OnTouchListener {

    final EntryBaseFragment fragment;

    EntryEditTextTouchFocusListener(EntryBaseFragment entryBaseFragment) {
        fragment = entryBaseFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.attachKeyboard(view);
        fragment.focusedEditText.requestFocus();
        fragment.updateCursorVisibility();
        return false;
    }
}
