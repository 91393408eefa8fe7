/*
 * Lets the web view load links itself and, once a page finishes, sets the fragment's action bar
 * title.
 */
package com.dalverex.h2.fragment.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverex.h2.customview.CustomActionBar;
import com.evvezo.cn.android.h2syncapp.R;

class WebviewPageClient extends WebViewClient {
    final WebviewFragment fragment;

    WebviewPageClient(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this WebView load the URL itself rather than passing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Skipped when the fragment is detached, since getString needs an attached fragment.
        if (fragment.getActivity() != null) {
            CustomActionBar actionBar = fragment.getActionBar();
            if (actionBar != null) {
                // Type 2 uses a fixed title from a string resource; any other type shows the
                // loaded page's own title.
                actionBar.setTitle(fragment.type == 2 ? fragment.getString(R.string.sompo_terms_of_service_title) : view.getTitle());
            }
        }
    }
}
