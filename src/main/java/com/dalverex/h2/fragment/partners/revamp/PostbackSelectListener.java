/*
 * Handles a tap on a bot option. It echoes the option's label into the chat as the user's own
 * message, shows a loading placeholder, and posts the option's data as an on-demand request.
 * OnDemandMessageCallback handles the reply. Sending is disabled for the rest of the exchange.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.h2.model.db.Message;
import com.h2.adapter.PostbackListener;
import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class PostbackSelectListener implements PostbackListener {

    final ChatFragment fragment;

    PostbackSelectListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostbackSelected(Message.Postback postback) {
        Log.d(ChatFragment.TAG, "onOptionClick) "
                + (postback == null ? "post back is null." : postback
                .logString()));
        // Sending is disabled before validation. A null postback, or one with an empty label or
        // data, hides the options row and returns without sending anything.
        fragment.setSendEnabled(false);
        if (postback == null || TextUtils.isEmpty(postback.getLabel())
                || TextUtils.isEmpty(postback.getData())) {
            fragment.onDemandOptions.setVisibility(View.GONE);
            return;
        }
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, postback.getData());
        Analytics.sendTapEventWithParams(fragment.analyticsScreen, "bot_option", map);
        // The echoed message must sort after the newest message in the list. If the last message
        // was created at 10,000 ms and lastTimestamp is 9,000, lastTimestamp becomes 10,100. If
        // lastTimestamp is already later, it is kept.
        if (fragment.messageAdapter != null
                && fragment.messageAdapter.getLastMessage() != null
                && fragment.messageAdapter.getLastMessage().getCreatedAt() != null
                && fragment.messageAdapter.getLastMessage().getCreatedAt()
                .after(new Date(fragment.lastTimestamp))) {
            fragment.lastTimestamp = fragment.messageAdapter.getLastMessage().getCreatedAt().getTime() + 100;
        }
        // The label is saved to the database as a raw message at lastTimestamp. The data, not the
        // label, is what the server receives below.
        fragment.saveMessageToDb(fragment.createMessageAt(postback.getLabel(),
                new Date(fragment.lastTimestamp), fragment.partner, Message.Attribute.RawMessage));
        // As with the bot button, the placeholder's index becomes selectedPosition, and the list
        // scrolls only when it has more than one item.
        fragment.messageAdapter.addMessage(fragment.getLoadingMessage());
        fragment.selectedPosition = (fragment.messageAdapter.getCount() - 1);
        fragment.messageAdapter.notifyDataSetChanged();
        if (fragment.messageAdapter.getCount() > 1) {
            fragment.messageList.setSelection(fragment.messageAdapter.getCount() - 1);
        }
        PeerApiClient.getInstance().postOnDemandMessage(
                Message.createOnDemandMap(postback.getData()),
                new OnDemandMessageCallback(this));
    }

}
