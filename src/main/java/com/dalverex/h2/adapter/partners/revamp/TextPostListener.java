/*
 * Relays countdown text to the adapter's shared UI handler, which later writes it into the
 * holder's duration view.
 */
package com.dalverex.h2.adapter.partners.revamp;

class TextPostListener implements CountdownListener {
    final PartnerViewHolder holder;

    TextPostListener(PartnerViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onUpdate(String text) {

        ChatMessageAdapter.uiHandler.post(new TextUpdateRunnable(this, text));
    }
}
