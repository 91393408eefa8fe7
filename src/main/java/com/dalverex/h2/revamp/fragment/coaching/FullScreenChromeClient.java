/*
 * Moves WebView full-screen video in and out of the fragment's youtubeFullScreenLayout. Showing
 * stores the supplied view and callback in the fragment's customView and customViewCallback, hides
 * the WebView and completeButtonLayout, hides the action bar and forces landscape; hiding reverses
 * these steps and forces portrait. A non-null customView marks that a full-screen view is active,
 * so a show while one is active is refused and a hide without one does nothing.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;

class FullScreenChromeClient extends WebChromeClient {

    final CoachingDetailFragment fragment;

    FullScreenChromeClient(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
                                 CustomViewCallback callback) {
        // The requested orientation is ignored; the two-argument version always forces landscape.
        this.onShowCustomView(view, callback);

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // if a view already exists then immediately terminate the
        // new one
        if (fragment.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        fragment.customView = view;
        fragment.webView.setVisibility(View.GONE);
        fragment.youtubeFullScreenLayout.setVisibility(View.VISIBLE);
        fragment.youtubeFullScreenLayout.addView(view);
        // The callback is kept so onHideCustomView can tell the WebView the view has gone.
        fragment.customViewCallback = callback;
        fragment.completeButtonLayout.setVisibility(View.GONE);
        // Without an attached activity the view still moves into the full-screen layout, but the
        // action bar and orientation stay as they were.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // With no active custom view only the superclass call runs.
        if (fragment.customView == null) {
            return;
        }
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.youtubeFullScreenLayout.setVisibility(View.GONE);
        // The view is hidden and removed before the callback runs, and customView is cleared
        // afterwards so a later show is accepted again.
        fragment.customView.setVisibility(View.GONE);
        fragment.youtubeFullScreenLayout.removeView(fragment.customView);
        fragment.customViewCallback.onCustomViewHidden();
        fragment.customView = null;
        fragment.completeButtonLayout.setVisibility(View.VISIBLE);
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            // Portrait is forced, not the orientation that was in effect before the video started.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
