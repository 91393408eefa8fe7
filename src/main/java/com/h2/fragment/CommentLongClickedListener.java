/*
 * Turns a long press on a guest book row into a click on that row's settings icon, so both
 * gestures open the same options.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.view.OnItemLongClickedListener;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * A long press on a guest book row opens the same options as the row's settings icon.
 */
class CommentLongClickedListener implements OnItemLongClickedListener {
    final PeerGuestBookFragment fragment;

    CommentLongClickedListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClicked(View view, int position) {
        // The position is not used. A row without the settings icon ignores the long press.
        View settingView = view.findViewById(R.id.comment_setting_image_view);
        if (settingView != null) {
            settingView.performClick();
        }
    }
}
