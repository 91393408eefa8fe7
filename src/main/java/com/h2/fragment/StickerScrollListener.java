/*
 * Acts only on scroll state changes of an AbsListView; onScroll does nothing.
 */
package com.h2.fragment;

import android.widget.AbsListView;

import com.h2.util.KeyboardUtils;

/**
 * Hides the keyboard once the user starts scrolling the guest book's sticker grid.
 */
class StickerScrollListener implements AbsListView.OnScrollListener {
    final PeerGuestBookFragment fragment;

    StickerScrollListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, a finger drag or a fling, hides the keyboard; going back to
        // idle does nothing.
        if (scrollState != SCROLL_STATE_IDLE) {
            KeyboardUtils.hideKeyboard(view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
