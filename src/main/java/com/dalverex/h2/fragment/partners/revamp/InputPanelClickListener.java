/*
 * On any tap, closes the fragment's input panels and switches the window to
 * SOFT_INPUT_ADJUST_RESIZE. With that mode, the layout is resized to fit above the keyboard when
 * it next opens.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.view.WindowManager;

class InputPanelClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    InputPanelClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideInputPanels();
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
