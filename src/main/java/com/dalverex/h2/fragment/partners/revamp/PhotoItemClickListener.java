/*
 * Handles taps on chat list items. Every tap drops focus and hides the panels and keyboard, as a
 * background tap does in ChatClickListener. The photo viewer then opens only when the message at
 * the tapped position is a photo.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.db.Message;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final ChatFragment fragment;

    PhotoItemClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.messageEdit.clearFocus();
        fragment.hideFunctionPanel();
        fragment.hideInputPanels();
        fragment.hideKeyboard(view);

        // The adapter position indexes the message, and the viewer receives both the message and
        // that position.
        Message message = fragment.messageAdapter.getMessageAt(position);
        if (message.getAttribute() == Message.Attribute.Photo) {
            fragment.openPhotoViewer(message, position);
            Analytics.sendTapEvent(fragment.analyticsScreen, "picture");
        }
    }

}
