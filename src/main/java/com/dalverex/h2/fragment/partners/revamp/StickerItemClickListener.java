/*
 * Turns a tap on a sticker into a sticker message to the fragment's current partner, saves it, and
 * logs the pick.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.db.Message;

import java.util.HashMap;
import java.util.Map;

class StickerItemClickListener implements AdapterView.OnItemClickListener {

    final ChatFragment fragment;

    StickerItemClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes fragment.stickers directly, so that list must be in the same
        // order as the adapter behind this AdapterView.
        Message msg = fragment.createMessage(fragment.stickers.get(position),
                fragment.partner, Message.Attribute.Sticker);
        fragment.saveMessage(msg);
        Map<Integer, String> data = new HashMap<>();
        // Analytics slot 1 carries the zero-based position as text, so the third sticker is
        // reported as "2".
        data.put(1, String.valueOf(position));
        Analytics.sendEvent(fragment.analyticsScreen, Analytics.pick, "send", data);
    }
}
