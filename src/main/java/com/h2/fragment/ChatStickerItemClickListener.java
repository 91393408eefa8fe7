/*
 * Sends the tapped sticker to the chat partner. The grid position picks a name from
 * fragment.stickerNames, and that name becomes the content of a Sticker message. The same position
 * is reported to analytics under key 1.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.db.Message;

import java.util.HashMap;
import java.util.Map;

class ChatStickerItemClickListener implements AdapterView.OnItemClickListener {
  final H2ChatFragment fragment;

  ChatStickerItemClickListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position must be a valid index into stickerNames; for example, position 3 sends
    // stickerNames.get(3).
    Message msg = fragment.createMessage(fragment.stickerNames.get(position), fragment.chatPartner, Message.Attribute.Sticker);
    fragment.sendMessage(msg);
    Map<Integer, String> stickerIndex = new HashMap<>();
    stickerIndex.put(1, String.valueOf(position));
    Analytics.sendEvent(fragment.screenName, Analytics.pick, "send", stickerIndex);
  }
}
