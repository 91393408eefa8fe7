/*
 * Tracks whether the chat list shows its last item and, when scrolling stops at the top, loads
 * older messages. It does this by starting a PartnerMessagesTask from the creation date of the
 * oldest message held. Each time scrolling stops, the fragment also processes any pending message.
 * The atBottom flag written here is also set by ChatClickListener when the banner is tapped.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.widget.AbsListView;

import com.dalverex.h2.customview.ExpandAnimation;
import com.dalverex.h2.task.PartnerMessagesTask;

class ChatScrollListener implements AbsListView.OnScrollListener {

	final ChatFragment fragment;

	ChatScrollListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (fragment.isListAtTop()) {

				// lastDate holds the date of the previous fetch. Stopping at the top twice with
				// the same oldest message starts only one task; a new task starts only after older
				// messages have changed index 0.
				if (fragment.lastDate == null
						|| !fragment.lastDate.equals(fragment.messages.get(0)
								.getCreatedAt())) {
					fragment.lastDate = fragment.messages.get(0).getCreatedAt();
					new PartnerMessagesTask(fragment.getActivity(),
							fragment.partner, fragment.messages.get(0)
									.getCreatedAt()).execute();
				}

			}

			fragment.processPendingMessage();

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When the last visible position equals totalItemCount minus one, the list is at the
		// bottom and a showing new-message banner is animated.
		if (view.getLastVisiblePosition() == totalItemCount - 1) {
			fragment.atBottom = true;
			if (fragment.newMessageLayout.isShown()) {

				ExpandAnimation animation = new ExpandAnimation(
						fragment.newMessageLayout, 200, 1, fragment.getActivity());
				fragment.newMessageLayout.startAnimation(animation);

			}
		} else {
			fragment.atBottom = false;
		}
	}

}
