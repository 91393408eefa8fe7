package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

/**
 * Passes every click to ChatFragment.toggleFunctionPanel and keeps no state of its own.
 */
class ChatButtonClickListener2 implements View.OnClickListener {

    final ChatFragment fragment;

    ChatButtonClickListener2(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleFunctionPanel();
    }
}
