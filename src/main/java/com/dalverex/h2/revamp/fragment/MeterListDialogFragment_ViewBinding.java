/*
 * ButterKnife binding for MeterListDialogFragment. The constructor looks up the required views in
 * source and assigns fakeActionBar and listView. It routes list row clicks to
 * onItemClick(position) and cancel taps to onClick, and unbind removes these links and may run
 * only once.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class MeterListDialogFragment_ViewBinding implements Unbinder {
  private MeterListDialogFragment target;

  private View listItemView;

  private View txtCancelView;

  public MeterListDialogFragment_ViewBinding(final MeterListDialogFragment target, View source) {
    this.target = target;

    View view;
    target.fakeActionBar = Utils.findRequiredViewAsType(source, R.id.fake_action_bar, "field 'fakeActionBar'", RelativeLayout.class);
    // findRequiredView throws if the list is missing from the layout; the description names both
    // the field and the click method for that message.
    view = Utils.findRequiredView(source, R.id.list_item, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_item, "field 'listView'", ListView.class);
    listItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    txtCancelView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so dismiss
    // and its analytics do not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeterListDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeActionBar = null;
    target.listView = null;

    ((AdapterView<?>) listItemView).setOnItemClickListener(null);
    listItemView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
  }
}
