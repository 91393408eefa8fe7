/*
 * Holds the views of one chat row and links the row to at most one countdown tracker. setSource
 * swaps the tracker, and the tracker's text updates reach audioDurationView through the holder's
 * own TextPostListener.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalverex.h2.customview.LinkTextView;

public class PartnerViewHolder {

    public TextView subtitleView;

    public ImageView iconView;
    public ImageView belowBubbleImageView;
    public ImageView voiceIconView;

    public TextView timeView;
    public TextView audioDurationView;

    public LinkTextView linkTextView;

    public ImageView playIconView;
    public ImageView stopIconView;

    public ProgressBar progressBar;

    public CountdownTracker source;

    /**
     * One instance is created per holder and reused across sources, so removeListener gets the
     * same object that addListener received.
     */
    public CountdownListener listener = new TextPostListener(this);

    public void detachListener() {
        if (source != null && listener != null) {
            source.removeListener(listener);
        }
    }

    public void attachListener() {
        if (source != null) {
            source.addListener(listener);
        }
    }

    /**
     * Detaching first keeps a recycled row from getting updates from its previous tracker. Passing
     * null leaves the row with no tracker.
     */
    public void setSource(CountdownTracker source) {
        detachListener();
        this.source = source;
        attachListener();
    }

    public TextView titleView;
    public LinearLayout topLayout;
    public LinearLayout middleLayout;
    public LinearLayout bottomLayout;

    public ImageView thumbView;
    public LinearLayout linkLayout;
    public ImageView extraIconView;
    public ImageView stickerView;
    public LinearLayout buttonLayout;
}
