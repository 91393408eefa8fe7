/*
 * Keeps navigation out of the form's web view. Each URL the view asks about is handed to the
 * system as a view intent. The fragment's progress dialog shows "loading" when a page starts and
 * is dismissed when it finishes.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Web view client of ArticleTypeFragment. Opens links inside the form with an
 * external viewer and shows the progress dialog while a page loads.
 */
class ArticleTypeWebViewClient extends WebViewClient {
    final ArticleTypeFragment fragment;

    ArticleTypeWebViewClient(ArticleTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(intent);
        // Returning true tells the web view not to load the URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.progressDialog != null)
            fragment.progressDialog.dismissDialog();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Showing a dialog for a missing or finishing activity fails, so the loading message is
        // skipped then.
        if (fragment.progressDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.progressDialog.setMessage(H2Application.getInstance().getString(R.string.loading));
            fragment.progressDialog.show();
        }
        super.onPageStarted(view, url, favicon);
    }
}
