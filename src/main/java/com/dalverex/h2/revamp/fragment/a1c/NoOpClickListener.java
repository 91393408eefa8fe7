/*
 * Click listener that swallows clicks. Its onClick does nothing, and the stored fragment is never
 * read.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final A1CEditFragment fragment;

    NoOpClickListener(A1CEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        // We'll just be doing nothing here.
    }

}
