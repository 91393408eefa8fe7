/*
 * After each page finishes, shows the loaded page's title in white in the fragment's title view.
 */
package com.h2.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

class TitleWebViewClient extends WebViewClient {
    final H2WebViewFragment fragment;

    TitleWebViewClient(H2WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // An empty or missing title leaves the title view unchanged, including its visibility and
        // any earlier text.
        if (!TextUtils.isEmpty(view.getTitle())) {
            fragment.mTitleTextView.setVisibility(View.VISIBLE);
            // The colour is resolved through the application instance rather than through the
            // fragment.
            fragment.mTitleTextView.setTextColor(ContextCompat.getColor(H2Application.getInstance(), R.color.white));
            fragment.mTitleTextView.setText(view.getTitle());
        }
    }
}
