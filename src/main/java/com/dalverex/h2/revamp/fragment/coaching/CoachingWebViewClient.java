/*
 * Drives the loading feedback of the fragment's WebView through fields the fragment owns. A page
 * start shows loadingDialog, a page finish hides whiteCover and closes the dialog, and a load
 * error asks the fragment for its network error dialog. Links followed inside the page stay in
 * this WebView, while YouTube watch URLs met as resources are handed to an ACTION_VIEW intent.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

public class CoachingWebViewClient extends WebViewClient {

    final CoachingDetailFragment fragment;

    public CoachingWebViewClient(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        final Activity activity = fragment.getActivity();
        // The dialog is shown only while the fragment is attached and its activity is not
        // finishing.
        if (activity != null) {
            if(!activity.isFinishing()){
                fragment.loadingDialog.setMessage(H2Application.getInstance().getString(R.string.loading));
                fragment.loadingDialog.show();
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.whiteCover.setVisibility(View.GONE);
        fragment.loadingDialog.dismissDialog();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Passes true here, while PlanItemClickListener passes false in its offline case.
        fragment.showNetworkErrorDialog(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded into this same WebView, so followed links stay inside it.
        view.loadUrl(url);
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // A resource URL starting with the YouTube watch prefix skips default handling, opens
        // through ACTION_VIEW, and the flag then triggers a reload of the WebView.
        boolean isYoutubeVideo = false;
        if (url.startsWith("https://www.youtube.com/watch?")) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            isYoutubeVideo = true;
        } else {
            super.onLoadResource(view, url);
        }
        if(isYoutubeVideo){
            fragment.webView.reload();
        }
    }
}
