/*
 * Connects MeterSyncSettingsFragment to its layout in the ButterKnife style. The constructor looks
 * up each view by id and stores it in the fragment's fields. Click listeners forward to the
 * fragment's onClick, and the list's item listener forwards only the position to onItemClick. The
 * views that carry listeners are kept so that unbind can detach them; unbind also clears the
 * fragment's view fields and may be called only once.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class MeterSyncSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to reject a second call.
   */
  private MeterSyncSettingsFragment target;

  /**
   * This and the next five fields keep the views that carry listeners so unbind can remove the
   * listeners.
   */
  private View methodLayoutView;

  private View scanDeviceView;

  private View bluetoothItemsView;

  private View modelLayoutView;

  private View otherPairView;

  private View completeButtonView;

  public MeterSyncSettingsFragment_ViewBinding(final MeterSyncSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has the wrong type.
    target.mModelTitleTextView = Utils.findRequiredViewAsType(source, R.id.txt_model_title, "field 'mModelTitleTextView'", TextView.class);
    target.mModelNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_model_name, "field 'mModelNameTextView'", TextView.class);
    // Views that have a handler are looked up once and then cast, so the same View object is both
    // stored in the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_sync_method, "field 'mMethodLayout' and method 'onClick'");
    target.mMethodLayout = Utils.castView(view, R.id.layout_sync_method, "field 'mMethodLayout'", LinearLayout.class);
    methodLayoutView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mMethodTitleTextView = Utils.findRequiredViewAsType(source, R.id.txt_method_title, "field 'mMethodTitleTextView'", TextView.class);
    target.mMethodNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_method_name, "field 'mMethodNameTextView'", TextView.class);
    target.mBluetoothSectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_bluetoon_section, "field 'mBluetoothSectionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_scan_device, "field 'mScanDeviceTextView' and method 'onClick'");
    target.mScanDeviceTextView = Utils.castView(view, R.id.txt_scan_device, "field 'mScanDeviceTextView'", TextView.class);
    scanDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.listview_bluetooth_items, "field 'mBluetoothItemsListView' and method 'onItemClick'");
    target.mBluetoothItemsListView = Utils.castView(view, R.id.listview_bluetooth_items, "field 'mBluetoothItemsListView'", ExpandableListView.class);
    bluetoothItemsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the parent, the item view and the row id are dropped.
        target.onItemClick(position);
      }
    });
    target.mBluetoothTypeNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth_type_name, "field 'mBluetoothTypeNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_other_pair_option, "field 'mOtherPairTextView' and method 'onClick'");
    target.mOtherPairTextView = Utils.castView(view, R.id.txt_other_pair_option, "field 'mOtherPairTextView'", TextView.class);
    otherPairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mCompleteButton' and method 'onClick'");
    target.mCompleteButton = Utils.castView(view, R.id.btn_complete, "field 'mCompleteButton'", CustomH2Button.class);
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // layout_model has no field in the fragment; only its listener and its view reference are
    // kept.
    view = Utils.findRequiredView(source, R.id.layout_model, "method 'onClick'");
    modelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MeterSyncSettingsFragment target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModelTitleTextView = null;
    target.mModelNameTextView = null;
    target.mMethodLayout = null;
    target.mMethodTitleTextView = null;
    target.mMethodNameTextView = null;
    target.mBluetoothSectionLayout = null;
    target.mScanDeviceTextView = null;
    target.mBluetoothItemsListView = null;
    target.mBluetoothTypeNameTextView = null;
    target.mOtherPairTextView = null;
    target.mCompleteButton = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable.
    methodLayoutView.setOnClickListener(null);
    methodLayoutView = null;
    scanDeviceView.setOnClickListener(null);
    scanDeviceView = null;
    ((AdapterView<?>) bluetoothItemsView).setOnItemClickListener(null);
    bluetoothItemsView = null;
    otherPairView.setOnClickListener(null);
    otherPairView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
    modelLayoutView.setOnClickListener(null);
    modelLayoutView = null;
  }
}
