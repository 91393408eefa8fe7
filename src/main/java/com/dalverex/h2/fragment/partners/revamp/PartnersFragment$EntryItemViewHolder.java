/*
 * Holds the views of one entry row (icon, title, subtitle, notification icon and bottom padding),
 * binds them from a given row view, and offers setters that fill them from resource ids.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

class PartnersFragment$EntryItemViewHolder {
    @BindView(R.id.icon_image_view)
    ImageView mIconIV;
    @BindView(R.id.title_text_view)
    TextView mTitleTV;
    @BindView(R.id.subtitle_text_view)
    TextView mSubtitleTV;
    @BindView(R.id.notification_icon_image_view)
    ImageView mNotificationIV;
    @BindView(R.id.bottom_padding_view)
    View mBottomPaddingView;

    /**
     * ButterKnife fills the annotated fields from v, so v must contain every bound id; a missing
     * one makes the bind fail.
     */
    PartnersFragment$EntryItemViewHolder(View v) {
        ButterKnife.bind(this, v);
    }

    void setIconResource(int resource) {
        // Ids of zero or below are skipped, so passing 0 leaves whatever icon the layout already
        // shows.
        if (resource > 0) {
            mIconIV.setImageResource(resource);
        }
    }

    void setTitleResource(int resource) {
        // Same rule as the icon: a non-positive id keeps the layout's existing title text.
        if (resource > 0) {
            mTitleTV.setText(resource);
        }
    }

    void setSubtitleResource(int resource) {
        if (resource > 0) {
            mSubtitleTV.setText(resource);
        }
    }

    void setNotificationVisibility(int visibility) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        mNotificationIV.setVisibility(visibility);
    }
}
