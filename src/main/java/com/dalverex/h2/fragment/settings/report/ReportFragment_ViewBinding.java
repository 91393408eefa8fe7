/*
 * Connects ReportFragment to its inflated layout through ButterKnife. The constructor finds each
 * required view by id, casts it into the fragment's annotated field, and attaches a debouncing
 * click listener that forwards to ReportFragment.onClick. The clickable views are also kept here
 * so unbind can detach their listeners and clear every field afterwards.
 */
package com.dalverex.h2.fragment.settings.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ReportFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a later unbind call uses this to detect the double call.
   */
  private ReportFragment target;

  /**
   * The clickable views are held separately from the fragment's fields so their listeners can be
   * removed even after those fields are nulled.
   */
  private View selectFormatView;

  private View quickSelectView;

  private View startDateView;

  private View endDateView;

  private View previewView;

  private View sendReportView;

  private View dataTypeView;

  /**
   * Must be given the fragment's inflated root. Every lookup is required, so a layout missing any
   * of these ids fails here instead of later in onClick.
   */
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method; ButterKnife uses it in the error raised
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.layout_select_format, "field 'selectFormatLayout' and method 'onClick'");
    target.selectFormatLayout = Utils.castView(view, R.id.layout_select_format, "field 'selectFormatLayout'", LinearLayout.class);
    selectFormatView = view;
    // The debouncing listener drops a second tap that arrives before the first one is handled, so
    // one tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Label views take no clicks, so they are bound directly as TextView with no listener.
    target.formatTextView = Utils.findRequiredViewAsType(source, R.id.textview_select_format, "field 'formatTextView'", TextView.class);
    target.dataTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_data_type, "field 'dataTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_quick_select, "field 'quickSelectLayout' and method 'onClick'");
    target.quickSelectLayout = Utils.castView(view, R.id.layout_quick_select, "field 'quickSelectLayout'", LinearLayout.class);
    quickSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.quickSelectTextView = Utils.findRequiredViewAsType(source, R.id.textview_quick_select, "field 'quickSelectTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_date, "field 'startDateLayout' and method 'onClick'");
    target.startDateLayout = Utils.castView(view, R.id.layout_start_date, "field 'startDateLayout'", LinearLayout.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.startDateTexttView = Utils.findRequiredViewAsType(source, R.id.textview_start_date, "field 'startDateTexttView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_end_date, "field 'endDateLayout' and method 'onClick'");
    target.endDateLayout = Utils.castView(view, R.id.layout_end_date, "field 'endDateLayout'", LinearLayout.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.endDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_end_date, "field 'endDateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_download, "field 'previewButton' and method 'onClick'");
    target.previewButton = Utils.castView(view, R.id.txt_download, "field 'previewButton'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_send_report, "field 'sendReportButton' and method 'onClick'");
    target.sendReportButton = Utils.castView(view, R.id.txt_send_report, "field 'sendReportButton'", TextView.class);
    sendReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View; nothing here attaches behavior to it.
    target.separatorView = Utils.findRequiredView(source, R.id.separator, "field 'separatorView'");
    // The data-type row has no field in the fragment, only the click route; its label is
    // dataTypeTextView.
    view = Utils.findRequiredView(source, R.id.layout_data_type, "method 'onClick'");
    dataTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from touching views that belong to a destroyed
    // layout.
    target.selectFormatLayout = null;
    target.formatTextView = null;
    target.dataTypeTextView = null;
    target.quickSelectLayout = null;
    target.quickSelectTextView = null;
    target.startDateLayout = null;
    target.startDateTexttView = null;
    target.endDateLayout = null;
    target.endDateTextView = null;
    target.previewButton = null;
    target.sendReportButton = null;
    target.separatorView = null;

    // Listeners are detached because each one holds the fragment as target; otherwise the views
    // would keep it reachable.
    selectFormatView.setOnClickListener(null);
    selectFormatView = null;
    quickSelectView.setOnClickListener(null);
    quickSelectView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    sendReportView.setOnClickListener(null);
    sendReportView = null;
    dataTypeView.setOnClickListener(null);
    dataTypeView = null;
  }
}
