/*
 * Runs on the handler's thread and writes one countdown text into the owning holder's audio
 * duration view.
 */
package com.dalverex.h2.adapter.partners.revamp;

class TextUpdateRunnable implements Runnable {

    final TextPostListener parent;
    final String text;

    TextUpdateRunnable(TextPostListener parent, String text) {

        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {

        parent.holder.audioDurationView.setText(text);
    }
}
