/*
 * A WebView that reports each vertical scroll offset to a registered IndexCallback. It holds the
 * callback weakly, so setting one does not keep that object alive.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class CoachingDetailWebView extends WebView {

    public CoachingDetailWebView(Context context) {
        super(context);
    }

    public CoachingDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoachingDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stays null until setCallback runs; once its target is gone, get() returns null.
     */
    private WeakReference<IndexCallback> callback;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        IndexCallback callback = getCallback();
        if (callback != null) {
            // t is the new top scroll position in pixels.
            callback.onValueChanged(t);
        }
    }

    public IndexCallback getCallback() {
        return callback != null ? callback.get() : null;
    }

    public void setCallback(IndexCallback callback) {
        this.callback = new WeakReference<IndexCallback>(callback);
    }
}
