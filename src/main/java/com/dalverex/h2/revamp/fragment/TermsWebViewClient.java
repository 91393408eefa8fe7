/*
 * Web view client for the terms dialog. It shows a loading progress view when a page starts and
 * dismisses it when the page finishes, keeping link navigation inside the web view.
 */
package com.dalverex.h2.revamp.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

class TermsWebViewClient extends WebViewClient {

    final TermsOfServiceDialog dialog;

    TermsWebViewClient(final TermsOfServiceDialog input) {
        super();
        dialog = input;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
                                            final String url) {
        // Returning false lets the web view load every link itself rather than handing it to
        // another app.
        return false;
    }

    @Override
    public void onPageFinished(final WebView view,
                               final String url) {
        // The progress view is dismissed before the base class runs its own handling.
        dialog.progressView.dismissDialog();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(final WebView view,
                              final String url,
                              final Bitmap favIcon) {
        // The progress view is shown only when the host activity exists and is not finishing;
        // otherwise the page still loads without it.
        if (dialog.getActivity() != null && !dialog.getActivity().isFinishing()) {
            dialog.progressView.setMessage(H2Application.getInstance().getString(R.string.loading));
            dialog.progressView.show();
        }
        super.onPageStarted(view, url, favIcon);
    }
}
