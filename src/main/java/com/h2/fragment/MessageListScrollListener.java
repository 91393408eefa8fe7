/*
 * Tracks the chat list's scroll position for the fragment. When scrolling stops it starts a
 * partner message task if the list is at the top and calls sendPendingMessages. While scrolling it
 * keeps autoScrollToBottom true only while the last row is visible.
 */
package com.h2.fragment;

import android.widget.AbsListView;

import com.dalverex.h2.customview.ExpandAnimation;
import com.dalverex.h2.task.PartnerMessagesTask;

class MessageListScrollListener implements AbsListView.OnScrollListener {
    final H2ChatFragment fragment;

    MessageListScrollListener(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            if (fragment.isListAtTop()) {
                // Passes the first loaded message's createdAt to the task with the partner; at
                // least one message must be loaded.
                new PartnerMessagesTask(fragment.getActivity(), fragment.chatPartner, fragment.messages.get(0).getCreatedAt()).execute();
            }
            fragment.sendPendingMessages();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // With 20 items, a last visible position of 19 means the bottom row is on screen; this
        // also collapses the new-message banner if it is showing.
        if (view.getLastVisiblePosition() == totalItemCount - 1) {
            fragment.autoScrollToBottom = true;
            if (fragment.mNewMessageLayout.isShown()) {
                ExpandAnimation expandAnimation = new ExpandAnimation(fragment.mNewMessageLayout, 200, 1, fragment.getActivity());
                fragment.mNewMessageLayout.startAnimation(expandAnimation);
            }
        } else {
            fragment.autoScrollToBottom = false;
        }
    }
}
