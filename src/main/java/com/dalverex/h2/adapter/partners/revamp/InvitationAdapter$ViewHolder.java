/*
 * Holds the views of one pending-invitation row so that InvitationAdapter can reuse them through
 * the row's tag instead of looking them up again. ButterKnife.bind in the constructor assigns
 * every annotated field through the matching _ViewBinding class.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

    class InvitationAdapter$ViewHolder {
        @BindView(R.id.root)
        View root;
        @BindView(R.id.partnerName)
        TextView partnerName;
        @BindView(R.id.iv_peer_hint)
        ImageView mPeerHintIV;
        @BindView(R.id.user_head)
        ImageView head;
        @BindView(R.id.decline_invitation_button)
        Button declineButton;
        @BindView(R.id.accept_invitation_button)
        Button acceptButton;
        @BindView(R.id.friend_list_divider)
        View divider;
        public InvitationAdapter$ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
