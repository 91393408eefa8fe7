/*
 * Compound view with received and sent tabs, inflated from a layout. Each tab's click goes to its
 * own listener object, which is given this view.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvezo.cn.android.h2syncapp.R;

public class TabSentReceived extends LinearLayout {

    /**
     * Listener stored by setOnTabChangedListener; it is null until that method is called.
     */
    protected TabSwitchListener tabChangedListener;
    protected ImageView receivedImage;
    protected ImageView sentImage;

    public TabSentReceived(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's views to this LinearLayout,
        // so the following lookups search this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_sent_received, this);

        receivedImage = (ImageView)view.findViewById(R.id.img_tab_received);
        sentImage = (ImageView)view.findViewById(R.id.img_tab_sent);

        view.findViewById(R.id.tab_received).setOnClickListener(new ReceivedTabClickListener(this));
        view.findViewById(R.id.tab_sent).setOnClickListener(new SentTabClickListener(this));
    }

    public void setOnTabChangedListener(TabSwitchListener listener) {
        tabChangedListener = listener;
    }
}
