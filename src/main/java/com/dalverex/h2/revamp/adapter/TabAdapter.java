/*
 * Builds MainActivity's tab bar cells from a list of TabEntry items. The tab whose position equals
 * the pager's current item is marked active. Position 2 is drawn as an add button in place of an
 * icon and label. Only position 3 shows an unread badge, whose displayed count is capped and which
 * animates when the count changes. The adapter keeps the last badge count across calls.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.adapter.TabEntry;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class TabAdapter extends ArrayAdapter {
    private MainActivity activity = null;
    private List<TabEntry> tabs;
    private int layoutResId;

    Animation badgeAnimation = null;
    /**
     * Starts at 0, so a badge that is 0 on its first draw does not animate; it is updated each
     * time the badge animation starts.
     */
    private int lastBadgeCount = 0;

    public TabAdapter(MainActivity activity,
                      int layoutResourceId,
                      List<TabEntry> tabs) {
        super(activity, layoutResourceId, tabs);
        this.activity = activity;
        this.layoutResId = layoutResourceId;
        this.tabs = tabs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used, so no state from an
        // earlier cell carries over.
        View view = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        TabEntry tab = this.tabs.get(position);
        // The highlight reflects the pager's position at the moment the cell is built.
        boolean active = (position == activity.getPager().getCurrentItem());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        LinearLayout addIconLayout = (LinearLayout) view.findViewById(R.id.add_icon_layout);
        icon.setImageResource(tab.iconRes);
        icon.setSelected(active);
        TextView name = (TextView) view.findViewById(R.id.name);

        if (tab.title != null && !tab.title.isEmpty()) {
            name.setVisibility(View.VISIBLE);
            name.setText(tab.title);
        } else {
            name.setVisibility(View.GONE);
        }

        // Position 2 keeps only the rounded add-button layout and gets neither the tab background
        // color nor an active text color.
        if (position == 2) {
            addIconLayout.setBackgroundResource(R.drawable.add_new_rounded_button);
            addIconLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
        } else {
            addIconLayout.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);

            name.setVisibility(View.VISIBLE);

            // The name color follows the active flag: tab_selected_color for the current page,
            // base_text_color for every other tab.
            view.setBackgroundColor(activity.getResources().getColor(R.color.tab_bg_color));
            if (active) {
                name.setTextColor(activity.getResources().getColor(R.color.tab_selected_color));
            } else {
                name.setTextColor(activity.getResources().getColor(R.color.base_text_color));
            }


        }

        RelativeLayout unreadBadgeLayout = (RelativeLayout) view.findViewById(R.id.unread_badge);
        View viewBadgeBg = view.findViewById(R.id.view_badge_bg);
        TextView unReadNumberTxt = (TextView) view.findViewById(R.id.unread_number);
        ImageView comingSoonPlaceholder = (ImageView) view.findViewById(R.id.iv_badge);

        if (position == 3) {
            viewBadgeBg.setVisibility(View.VISIBLE);
            unReadNumberTxt.setVisibility(View.VISIBLE);
            comingSoonPlaceholder.setVisibility(View.GONE);
            // Counts above 99 show as 99: for example, 150 displays 99 and 7 displays 7, while a
            // count of 0 hides the whole badge layout.
            if (tab.getBadgeCount() == 0)
                unreadBadgeLayout.setVisibility(View.GONE);
            else if (tab.getBadgeCount() > 99) {
                unreadBadgeLayout.setVisibility(View.VISIBLE);
                unReadNumberTxt.setText("99");
            } else {
                unreadBadgeLayout.setVisibility(View.VISIBLE);
                unReadNumberTxt.setText(String.valueOf(tab.getBadgeCount()));
            }

            // Plays the scale animation once per change of count: going from 0 to 5 animates and
            // stores 5, and a later redraw with 5 does not animate again.
            if (lastBadgeCount != tab.getBadgeCount()) {
                unreadBadgeLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale_retangle));
                lastBadgeCount = tab.getBadgeCount();
            }
        } else {
            // Every tab other than position 3 hides the badge layout.
            unreadBadgeLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    public final TabEntry getTab(final int i) {
        return tabs.get(i);
    }

    @Override
    public Object getItem(final int i) {
        return getTab(i);
    }
}
