/*
 * Assigns each field of an invitation row holder from its layout id and clears the fields again on
 * unbind; ButterKnife.bind creates one for each InvitationAdapter$ViewHolder.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class InvitationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvitationAdapter$ViewHolder target;

  public InvitationAdapter$ViewHolder_ViewBinding(InvitationAdapter$ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, which is used in the error reported when
    // the layout lacks that id; findRequiredViewAsType also casts the view to the given widget
    // class.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.partnerName = Utils.findRequiredViewAsType(source, R.id.partnerName, "field 'partnerName'", TextView.class);
    target.mPeerHintIV = Utils.findRequiredViewAsType(source, R.id.iv_peer_hint, "field 'mPeerHintIV'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'head'", ImageView.class);
    target.declineButton = Utils.findRequiredViewAsType(source, R.id.decline_invitation_button, "field 'declineButton'", Button.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.accept_invitation_button, "field 'acceptButton'", Button.class);
    target.divider = Utils.findRequiredView(source, R.id.friend_list_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    InvitationAdapter$ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail with IllegalStateException
    // instead of running twice; the fields are then nulled so the holder no longer references the
    // row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.partnerName = null;
    target.mPeerHintIV = null;
    target.head = null;
    target.declineButton = null;
    target.acceptButton = null;
    target.divider = null;
  }
}
