/*
 * Click handler built on ThrottledClickListener that sends the user to a store search when no
 * installed app can show the PDF.
 */
package com.dalverex.h2.fragment.settings.report;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

/**
 * No app can show the PDF: the store opens on a search for a PDF viewer.
 */
class PdfViewerMissingListener extends ThrottledClickListener {
    final ReportFragment fragment;

    PdfViewerMissingListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View v) {
        // A detached or finishing fragment has no activity to start the store from, so the click
        // does nothing then.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf viewer")));
        }
    }
}
