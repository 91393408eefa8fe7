/*
 * Connects A1cTrackingFragment to its inflated layout. The constructor looks up each required view
 * in the source view, stores it in the fragment's field, and routes clicks on five views to the
 * fragment's onClick through debouncing listeners. unbind reverses this by clearing the fields and
 * listeners, and it may succeed only once.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evvezo.cn.android.h2syncapp.R;

public class A1cTrackingFragment_ViewBinding implements Unbinder {
  private A1cTrackingFragment target;

  /**
   * The five clickable views are kept so unbind can remove their listeners.
   */
  private View modeSwitcherView;

  private View addA1cView;

  private View lineChartNoDataView;

  private View backView;

  private View addNewEntryView;

  public A1cTrackingFragment_ViewBinding(final A1cTrackingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description string to name the field
    // and method. castView likewise fails if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_left_2, "field 'mModeSwitcherButton' and method 'onClick'");
    target.mModeSwitcherButton = Utils.castView(view, R.id.btn_left_2, "field 'mModeSwitcherButton'", ImageButton.class);
    modeSwitcherView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread turn, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left_1, "field 'mAddA1cButton' and method 'onClick'");
    target.mAddA1cButton = Utils.castView(view, R.id.btn_left_1, "field 'mAddA1cButton'", ImageButton.class);
    addA1cView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are looked up and type-checked in one step.
    target.mA1cListLayout = Utils.findRequiredViewAsType(source, R.id.a1c_list_layout, "field 'mA1cListLayout'", LinearLayout.class);
    target.mA1cGraphLayout = Utils.findRequiredViewAsType(source, R.id.a1c_grpah_layout, "field 'mA1cGraphLayout'", LinearLayout.class);
    target.mA1cRecordListView = Utils.findRequiredViewAsType(source, R.id.a1c_record_list_view, "field 'mA1cRecordListView'", ListView.class);
    target.mA1cLineChart = Utils.findRequiredViewAsType(source, R.id.a1c_line_chart, "field 'mA1cLineChart'", LineChart.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.notice_a1c_no_data, "field 'mNoDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.notice_a1c_no_line_data, "field 'mLineChartNoDataLayout' and method 'onClick'");
    target.mLineChartNoDataLayout = Utils.castView(view, R.id.notice_a1c_no_line_data, "field 'mLineChartNoDataLayout'", LinearLayout.class);
    lineChartNoDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mA1cUnitTextView = Utils.findRequiredViewAsType(source, R.id.a1c_unit_list, "field 'mA1cUnitTextView'", TextView.class);
    // layout_back and add_new_entry_button are bound for clicks only and get no field in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_entry_button, "method 'onClick'");
    addNewEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    A1cTrackingFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, so the fragment no longer references the
    // layout's views.
    target.mModeSwitcherButton = null;
    target.mAddA1cButton = null;
    target.mA1cListLayout = null;
    target.mA1cGraphLayout = null;
    target.mA1cRecordListView = null;
    target.mA1cLineChart = null;
    target.mNoDataLayout = null;
    target.mLineChartNoDataLayout = null;
    target.mA1cUnitTextView = null;

    // Listeners are removed before the references are dropped, so these views stop calling back
    // into the fragment.
    modeSwitcherView.setOnClickListener(null);
    modeSwitcherView = null;
    addA1cView.setOnClickListener(null);
    addA1cView = null;
    lineChartNoDataView.setOnClickListener(null);
    lineChartNoDataView = null;
    backView.setOnClickListener(null);
    backView = null;
    addNewEntryView.setOnClickListener(null);
    addNewEntryView = null;
  }
}
