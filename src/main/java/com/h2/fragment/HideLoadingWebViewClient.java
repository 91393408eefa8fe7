/*
 * Extends the title-setting web client so that the fragment's loading indicator is hidden when a
 * page finishes or when a load reports a network, HTTP or SSL error. Each override calls the
 * parent first, so the title is still applied when a page finishes.
 */
package com.h2.fragment;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

class HideLoadingWebViewClient extends TitleWebViewClient {
    /**
     * This is the same fragment the parent stores, kept here to reach hideLoading.
     */
    final H2WebViewFragment fragment2;

    HideLoadingWebViewClient(H2WebViewFragment fragment) {
        super(fragment);
        fragment2 = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment2.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        fragment2.hideLoading();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        fragment2.hideLoading();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // The inherited WebViewClient handling cancels the load on an SSL error, so the indicator
        // is hidden here because the page will not load.
        super.onReceivedSslError(view, handler, error);
        fragment2.hideLoading();
    }
}
