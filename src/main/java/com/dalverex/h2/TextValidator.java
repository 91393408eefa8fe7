/*
 * Click listener that starts a package download: each tap hands the stored URL, together with the
 * app name, to a new ApkDownloader for the activity.
 */
package com.dalverex.h2;

import android.content.Context;
import android.view.View;

import com.dalverex.h2.util.ApkDownloader;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * The "upgrade now" button of the app-update prompt: downloads the app package from the URL that
 * the launch data gives.
 */
class TextValidator implements View.OnClickListener {
    final MainActivity activity;
    final Context context;
    final String url;

    /**
     * All three values are fixed at construction, so a second tap starts another download of the
     * same URL.
     */
    TextValidator(MainActivity activity, Context context, String url) {
        this.activity = activity;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        new ApkDownloader(activity).startDownload(url, context.getString(R.string.app_name));
    }
}
