/*
 * Shows or hides the host activity's action bar as a scroll value arrives through IndexCallback,
 * comparing it with the detail fragment's actionBarTopMargin, but only once the fragment's web
 * view has a real page loaded.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.ActionBar;
import android.app.Activity;

import com.dalverex.h2.customview.IndexCallback;

class ActionBarScrollListener implements IndexCallback {
    final CoachingDetailFragment fragment;

    ActionBarScrollListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int value) {
        String currUrl = fragment.webView.getUrl();

        // A null, empty or about:blank URL means no page yet; the value is ignored and the bar
        // keeps its current visibility.
        if (currUrl == null || currUrl.equals("") || currUrl.equals("about:blank")) {

        } else {
            // refresh the action bar
            Activity activity = fragment.getActivity();
            if (activity != null) {
                ActionBar ab = activity.getActionBar();
                if (ab != null) {
                    // compare the value with the action bar top margin
                    if (value > fragment.actionBarTopMargin) {
                        ab.show();
                    } else {
                        ab.hide();
                    }
                }
            }
        }
    }
}
