/*
 * Retries whatever failed on the terms-of-service screen, chosen by the notice key it was built
 * with.
 */
package com.h2.fragment;

import android.view.View;

class TosRetryClickListener implements View.OnClickListener {
    final PeerTermOfServiceFragment fragment;
    final String message;

    TosRetryClickListener(PeerTermOfServiceFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void onClick(View v) {
        // A page-load failure reloads termsUrl, closes the alert and shows progress again. An API
        // failure reruns loadTermsOfService, and any other key does nothing.
        if (message.equals("webview.load.url.failed")) {
            fragment.webView.loadUrl(fragment.termsUrl);
            fragment.alertDialog.dismiss();
            fragment.progressDialog.show();
        } else if (message.equals("tos.api.return.failed")) {
            fragment.loadTermsOfService();
        }
    }
}
