/*
 * Delayed task posted after a reply tap; it smooth-scrolls the guest book list to the stored row
 * position, and skips the scroll when the fragment's RecyclerView is null by the time it runs.
 */
package com.h2.fragment;

class ScrollToPositionRunnable implements Runnable {

    final CommentRowClickListener listener;
    final int position;

    ScrollToPositionRunnable(CommentRowClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        if (listener.adapter.fragment.mMessageRecyclerView != null) {
            listener.adapter.fragment.mMessageRecyclerView.smoothScrollToPosition(position);
        }
    }
}
