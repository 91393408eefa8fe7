/*
 * Fills each widget field of a partner row holder from the row's layout ids and clears the fields
 * on unbind; ButterKnife.bind creates one for each PartnerAdapter$ViewHolder. The holder's setters
 * use these fields, so binding must happen before PartnerAdapter calls any setter.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PartnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PartnerAdapter$ViewHolder target;

  public PartnerAdapter$ViewHolder_ViewBinding(PartnerAdapter$ViewHolder target, View source) {
    this.target = target;

    // mRoot and mDivider are plain views; the other lookups also cast to the declared widget type.
    // Each description string names the field in the error reported when its id is missing.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mHead'", ImageView.class);
    target.mPeerHintIV = Utils.findRequiredViewAsType(source, R.id.iv_peer_hint, "field 'mPeerHintIV'", ImageView.class);
    target.mClinicPartner = Utils.findRequiredViewAsType(source, R.id.clinic_partner, "field 'mClinicPartner'", ImageView.class);
    target.mPartnerName = Utils.findRequiredViewAsType(source, R.id.partnerName, "field 'mPartnerName'", TextView.class);
    target.mLatestMessage = Utils.findRequiredViewAsType(source, R.id.latest_message, "field 'mLatestMessage'", TextView.class);
    target.mLatestMessageTime = Utils.findRequiredViewAsType(source, R.id.latest_message_time, "field 'mLatestMessageTime'", TextView.class);
    target.mUnreadNumber = Utils.findRequiredViewAsType(source, R.id.unread_number, "field 'mUnreadNumber'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.friend_list_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    PartnerAdapter$ViewHolder target = this.target;
    // A second unbind throws, because target is cleared before the holder's fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mHead = null;
    target.mPeerHintIV = null;
    target.mClinicPartner = null;
    target.mPartnerName = null;
    target.mLatestMessage = null;
    target.mLatestMessageTime = null;
    target.mUnreadNumber = null;
    target.mDivider = null;
  }
}
