/*
 * Connects ScanningBleDevicesDialogFragment to its layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and attaches listeners that route taps to the
 * fragment's onClick and onItemClick. The clickable views are kept here so unbind can detach their
 * listeners and clear the fragment's fields. unbind may run once; a second call throws.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ScanningBleDevicesDialogFragment_ViewBinding implements Unbinder {
  private ScanningBleDevicesDialogFragment target;

  private View refreshView;

  private View devicesListView;

  private View cancelView;

  private View pairNowView;

  /**
   * Each lookup fails with the quoted field or method description if the view is missing or of the
   * wrong type, naming what needed it.
   */
  public ScanningBleDevicesDialogFragment_ViewBinding(final ScanningBleDevicesDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mFakeActionBar = Utils.findRequiredViewAsType(source, R.id.fake_action_bar, "field 'mFakeActionBar'", RelativeLayout.class);
    // Views that are both fields and click targets are found once, cast to their field type and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_refresh, "field 'mRefreshLayout' and method 'onClick'");
    target.mRefreshLayout = Utils.castView(view, R.id.layout_refresh, "field 'mRefreshLayout'", FrameLayout.class);
    refreshView = view;
    view.setOnClickListener(new RefreshClickListener(this, target));
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The device list gets an item-click listener rather than a click listener, and
    // DeviceItemClickListener passes only the row position on.
    view = Utils.findRequiredView(source, R.id.listview_devices, "field 'mDevicesListView' and method 'onItemClick'");
    target.mDevicesListView = Utils.castView(view, R.id.listview_devices, "field 'mDevicesListView'", ListView.class);
    devicesListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new DeviceItemClickListener(this, target));
    target.mNotFoundLayout = Utils.findRequiredViewAsType(source, R.id.layout_not_found, "field 'mNotFoundLayout'", RelativeLayout.class);
    target.mScanningTextView = Utils.findRequiredViewAsType(source, R.id.txt_scanning, "field 'mScanningTextView'", TextView.class);
    target.mPairingNoticeTextView = Utils.findRequiredViewAsType(source, R.id.txt_pairing_notice, "field 'mPairingNoticeTextView'", TextView.class);
    target.mPairInstructionLayout = Utils.findRequiredViewAsType(source, R.id.layout_pair_instruction, "field 'mPairInstructionLayout'", RelativeLayout.class);
    target.mPairInstructionTextView = Utils.findRequiredViewAsType(source, R.id.txt_pair_instruction, "field 'mPairInstructionTextView'", TextView.class);
    // The cancel and pair-now controls have no fields; only their listeners are set, and both
    // route to the same onClick.
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_pair_now, "method 'onClick'");
    pairNowView = view;
    view.setOnClickListener(new PairNowClickListener(this, target));
  }

  @Override
  public void unbind() {
    ScanningBleDevicesDialogFragment target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeActionBar = null;
    target.mRefreshLayout = null;
    target.mProgressBar = null;
    target.mDevicesListView = null;
    target.mNotFoundLayout = null;
    target.mScanningTextView = null;
    target.mPairingNoticeTextView = null;
    target.mPairInstructionLayout = null;
    target.mPairInstructionTextView = null;

    // Listeners are detached from the stored views so those views no longer reference the fragment
    // through them.
    refreshView.setOnClickListener(null);
    refreshView = null;
    ((AdapterView<?>) devicesListView).setOnItemClickListener(null);
    devicesListView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    pairNowView.setOnClickListener(null);
    pairNowView = null;
  }
}
