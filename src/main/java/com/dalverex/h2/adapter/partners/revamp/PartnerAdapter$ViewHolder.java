/*
 * Holds the views of one partner row and offers setters that PartnerAdapter calls to fill it, so
 * the adapter does not touch the widgets directly. ButterKnife.bind assigns the annotated fields.
 * The formatters for message times are built for each holder in the device's default time zone.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.util.DateTimeUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
   * View holder for a partner list item.
   */
    class PartnerAdapter$ViewHolder {
        @BindView(R.id.root)
        View mRoot;

        @BindView(R.id.user_head)
        ImageView mHead;

        @BindView(R.id.iv_peer_hint)
        ImageView mPeerHintIV;

        @BindView(R.id.clinic_partner)
        ImageView mClinicPartner;

        @BindView(R.id.partnerName)
        TextView mPartnerName;

        @BindView(R.id.latest_message)
        TextView mLatestMessage;

        @BindView(R.id.latest_message_time)
        TextView mLatestMessageTime;

        @BindView(R.id.unread_number)
        TextView mUnreadNumber;

        @BindView(R.id.friend_list_divider)
        View mDivider;


        /**
         * Month/day pattern, used for messages not sent today.
         */
        private SimpleDateFormat dateFormat;

        /**
         * Hour:minute pattern on a 24-hour clock, used for messages sent today.
         */
        private SimpleDateFormat timeFormat;

        PartnerAdapter$ViewHolder(View view) {
            dateFormat = new SimpleDateFormat("MM/dd");
            timeFormat = new SimpleDateFormat("HH:mm");
            ButterKnife.bind(this, view);
            // Both formatters use the default time zone, so message times appear in the device's
            // local time.
            timeFormat.setTimeZone(TimeZone.getDefault());
            dateFormat.setTimeZone(TimeZone.getDefault());
        }

        void setPeerHintVisibility(int visibility) {
            mPeerHintIV.setVisibility(visibility);
        }

        void setUnreadVisibility(int visibility) {
            mUnreadNumber.setVisibility(visibility);
        }

        void setClinicVisibility(int visibility) {
            mClinicPartner.setVisibility(visibility);
        }

        void setPartnerName(String name) {
            mPartnerName.setText(name);
        }

        void setLatestMessage(String msg) {
            mLatestMessage.setText(msg);
        }

        /**
         * Dates that DateTimeUtils.isToday accepts are shown as HH:mm and all others as MM/dd. A
         * null date writes an empty string, so a recycled row drops the previous item's time.
         */
        void setLatestMessageTime(Date date) {
            if (date != null) {
                mLatestMessageTime.setText(DateTimeUtils.isToday(date) ? timeFormat.format(date) : dateFormat.format(date));
            } else {
                mLatestMessageTime.setText("");
            }
        }

        void setUnreadText(String msg) {
            mUnreadNumber.setText(msg);
        }
    }
