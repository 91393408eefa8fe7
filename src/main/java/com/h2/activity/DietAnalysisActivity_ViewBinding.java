/*
 * Connects DietAnalysisActivity's view fields and click handlers by resource id. The constructor
 * finds each required view under source, assigns it to the activity's field, and routes clicks on
 * the save and back views to onSaveClick and onBackClick. It keeps those two clickable views so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.h2.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DietAnalysisActivity_ViewBinding implements Unbinder {
  private DietAnalysisActivity target;

  private View saveView;

  private View backView;

  public DietAnalysisActivity_ViewBinding(final DietAnalysisActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in the error.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // btn_save is both a field and a click target, so a single lookup is cast to LinearLayout for
    // the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSaveLayout' and method 'onSaveClick'");
    target.mBtnSaveLayout = Utils.castView(view, R.id.btn_save, "field 'mBtnSaveLayout'", LinearLayout.class);
    saveView = view;
    // The debouncing listener keeps a burst of taps from posting the save request once for each
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    target.mBtnSaveTextView = Utils.findRequiredViewAsType(source, R.id.tv_btn_save, "field 'mBtnSaveTextView'", TextView.class);
    target.mBtnSaveImageView = Utils.findRequiredViewAsType(source, R.id.iv_save_icon, "field 'mBtnSaveImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DietAnalysisActivity target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity's views be released once bindings are gone.
    target.mToolbarTitle = null;
    target.mRecyclerView = null;
    target.mBtnSaveLayout = null;
    target.mBtnSaveTextView = null;
    target.mBtnSaveImageView = null;

    // Removing the listeners breaks the views' references to the activity through their click
    // handlers.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
