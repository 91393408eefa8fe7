/*
 * Watches a terms-of-service page load in the fragment's WebView. Each error callback clears
 * pageLoaded, dismisses any progress dialog and shows the "webview.load.url.failed" notice, which
 * TosRetryClickListener matches to reload the page. When loading ends, the page and the accept
 * button are shown only if no error came first.
 */
package com.h2.fragment;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PeerTosWebViewClient extends WebViewClient {

    final PeerTermOfServiceFragment fragment;
    // For error network error display purpose
    boolean pageLoaded = true;

    PeerTosWebViewClient(PeerTermOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The flag is read before it is reset below, so an error from this same load hides both
        // views.
        fragment.webView.setVisibility(pageLoaded ? View.VISIBLE : View.GONE);
        fragment.mAcceptButton.setVisibility(pageLoaded ? View.VISIBLE : View.GONE);
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
        pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload fires for any resource the page requests, not only the main document, so
        // one failed image also hides the page.
        super.onReceivedError(view, request, error);
        pageLoaded = false;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
        fragment.showNoticeDialog("webview.load.url.failed");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        pageLoaded = false;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
        fragment.showNoticeDialog("webview.load.url.failed");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handler cancels the load on a certificate error, so the page is not shown.
        super.onReceivedSslError(view, handler, error);
        pageLoaded = false;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
        fragment.showNoticeDialog("webview.load.url.failed");
    }

}
