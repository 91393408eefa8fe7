/*
 * Connects a PartnersFragment to its inflated layout. The constructor looks up twenty views by id
 * and stores each one in the matching fragment field. Seven of those views get a debouncing click
 * listener, and every listener sends its tap to the fragment's single onClickListener(View), which
 * must tell the entries apart by the view it is given. unbind() reverses this: it nulls the same
 * twenty fields and detaches the seven listeners. The binding holds the fragment until unbind(),
 * which may run only once, so the fragment's view fields are valid only between construction and
 * that call.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class PartnersFragment_ViewBinding implements Unbinder {
  private PartnersFragment target;

  /**
   * Each of these seven fields keeps a view that received a click listener, so unbind() can detach
   * it later; the typed copy of the same view lives in the fragment.
   */
  private View peerEntryView;

  private View coachingNotJoinedEntryView;

  private View coachingHasJoinedEntryView;

  private View addEmailView;

  private View addSmsView;

  private View addCodeView;

  private View addQrCodeView;

  /**
   * Every lookup is required: if the layout lacks an id, or the view there has the wrong class,
   * the Butter Knife Utils call throws IllegalStateException naming the quoted field, so the
   * layout must contain all twenty ids.
   */
  public PartnersFragment_ViewBinding(final PartnersFragment target, View source) {
    this.target = target;

    View view;
    target.mPartnerPage = Utils.findRequiredViewAsType(source, R.id.partner_page, "field 'mPartnerPage'", FrameLayout.class);
    target.mPartnerPanel = Utils.findRequiredViewAsType(source, R.id.partner_panel, "field 'mPartnerPanel'", LinearLayout.class);
    target.mNoticeNoPartner = Utils.findRequiredViewAsType(source, R.id.notice_no_partner, "field 'mNoticeNoPartner'", LinearLayout.class);
    // A clickable view is first found untyped so the same View can be cast into the field, kept
    // for unbind() and given a listener; the description names both the field and the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.peer_entry_layout, "field 'mPeerEntryLayout' and method 'onClickListener'");
    target.mPeerEntryLayout = Utils.castView(view, R.id.peer_entry_layout, "field 'mPeerEntryLayout'", LinearLayout.class);
    peerEntryView = view;
    // DebouncingOnClickListener ignores clicks that come right after one it already let through,
    // so a double tap does not run onClickListener twice; target is final so this anonymous
    // listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coaching_entry_not_joined_before_layout, "field 'mCoachingNotJoinedEntryLayout' and method 'onClickListener'");
    target.mCoachingNotJoinedEntryLayout = Utils.castView(view, R.id.coaching_entry_not_joined_before_layout, "field 'mCoachingNotJoinedEntryLayout'", LinearLayout.class);
    coachingNotJoinedEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coaching_entry_has_joined_before_layout, "field 'mCoachingHasJoinedEntryLayout' and method 'onClickListener'");
    target.mCoachingHasJoinedEntryLayout = Utils.castView(view, R.id.coaching_entry_has_joined_before_layout, "field 'mCoachingHasJoinedEntryLayout'", LinearLayout.class);
    coachingHasJoinedEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The four add entries are bound as RelativeLayout, not Button, and they share the same
    // onClickListener target as the three entry rows above.
    view = Utils.findRequiredView(source, R.id.add_email_btn, "field 'mAddEmail' and method 'onClickListener'");
    target.mAddEmail = Utils.castView(view, R.id.add_email_btn, "field 'mAddEmail'", RelativeLayout.class);
    addEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_sms_btn, "field 'mAddSms' and method 'onClickListener'");
    target.mAddSms = Utils.castView(view, R.id.add_sms_btn, "field 'mAddSms'", RelativeLayout.class);
    addSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_code_btn, "field 'mAddCode' and method 'onClickListener'");
    target.mAddCode = Utils.castView(view, R.id.add_code_btn, "field 'mAddCode'", RelativeLayout.class);
    addCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_qrcode_btn, "field 'mAddQrCode' and method 'onClickListener'");
    target.mAddQrCode = Utils.castView(view, R.id.add_qrcode_btn, "field 'mAddQrCode'", RelativeLayout.class);
    addQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // These ten views get no listener; the padding, border, split-line and divider views are kept
    // as plain View, so no class check applies to them.
    target.mAddPartner = Utils.findRequiredViewAsType(source, R.id.btn_add_partner, "field 'mAddPartner'", Button.class);
    target.mPartnersListView = Utils.findRequiredViewAsType(source, R.id.list_friends, "field 'mPartnersListView'", ExpandableListView.class);
    target.mAbovePendingListPaddingView = Utils.findRequiredView(source, R.id.above_pending_list_padding_view, "field 'mAbovePendingListPaddingView'");
    target.mInvitationsListView = Utils.findRequiredViewAsType(source, R.id.list_pending_partners, "field 'mInvitationsListView'", ExpandableListView.class);
    target.mWaitForConfirm = Utils.findRequiredViewAsType(source, R.id.partner_waiting_confirm, "field 'mWaitForConfirm'", TextView.class);
    target.mBorderBelowWaitingConfirm = Utils.findRequiredView(source, R.id.border_below_waiting_confirm, "field 'mBorderBelowWaitingConfirm'");
    target.mBorderAbovePartnerList = Utils.findRequiredView(source, R.id.border_above_partner_list, "field 'mBorderAbovePartnerList'");
    target.mSplitLIne = Utils.findRequiredView(source, R.id.partner_split_line, "field 'mSplitLIne'");
    target.mHasJoinedCoachingBottomDivider = Utils.findRequiredView(source, R.id.has_joined_coaching_bottom_padding_divider, "field 'mHasJoinedCoachingBottomDivider'");
    target.mHasJoinedCoachingBottomPaddingView = Utils.findRequiredView(source, R.id.has_joined_coaching_bottom_padding_view, "field 'mHasJoinedCoachingBottomPaddingView'");
  }

  /**
   * A second call throws IllegalStateException because the first set target to null; target is
   * cleared before the fields, so even a failure partway leaves the binding marked as used.
   */
  @Override
  public void unbind() {
    PartnersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPartnerPage = null;
    target.mPartnerPanel = null;
    target.mNoticeNoPartner = null;
    target.mPeerEntryLayout = null;
    target.mCoachingNotJoinedEntryLayout = null;
    target.mCoachingHasJoinedEntryLayout = null;
    target.mAddEmail = null;
    target.mAddSms = null;
    target.mAddCode = null;
    target.mAddQrCode = null;
    target.mAddPartner = null;
    target.mPartnersListView = null;
    target.mAbovePendingListPaddingView = null;
    target.mInvitationsListView = null;
    target.mWaitForConfirm = null;
    target.mBorderBelowWaitingConfirm = null;
    target.mBorderAbovePartnerList = null;
    target.mSplitLIne = null;
    target.mHasJoinedCoachingBottomDivider = null;
    target.mHasJoinedCoachingBottomPaddingView = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener holds the fragment; a view kept alive elsewhere would otherwise keep the fragment
    // in memory.
    peerEntryView.setOnClickListener(null);
    peerEntryView = null;
    coachingNotJoinedEntryView.setOnClickListener(null);
    coachingNotJoinedEntryView = null;
    coachingHasJoinedEntryView.setOnClickListener(null);
    coachingHasJoinedEntryView = null;
    addEmailView.setOnClickListener(null);
    addEmailView = null;
    addSmsView.setOnClickListener(null);
    addSmsView = null;
    addCodeView.setOnClickListener(null);
    addCodeView = null;
    addQrCodeView.setOnClickListener(null);
    addQrCodeView = null;
  }
}
