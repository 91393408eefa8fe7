/*
 * Click listener tied to the sync fragment; a click changes neither the fragment nor the view.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

class SyncFragmentClickListener implements View.OnClickListener {

    final SyncFragment fragment;

    SyncFragmentClickListener(final SyncFragment input) {
        fragment = input;
    }

    @Override
    public void onClick(View v) {
    }
}
