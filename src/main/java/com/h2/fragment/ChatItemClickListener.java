/*
 * Handles taps on chat rows: every tap closes the bottom panels and the keyboard, and a tap on a
 * photo message also opens its preview and logs a tap event.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.db.Message;
import com.h2.util.KeyboardUtils;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final H2ChatFragment fragment;

    ChatItemClickListener(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        fragment.hideBottomPanels();
        KeyboardUtils.hideKeyboard(view);

        Message msg = (Message) fragment.chatAdapter.getItem(position);

        if (msg.getAttribute() == Message.Attribute.Photo) {
            // The row position is passed along with the message to the preview.
            fragment.openPhotoPreview(msg, position);
            Analytics.sendTapEvent(fragment.screenName, "picture");
        }
    }
}
