/*
 * Binds SelectImageActivity's toolbar, title, cancel, done and grid fields to views found by id in
 * the source view. It fails fast with an exception naming the field if any view is missing or has
 * the wrong type. unbind nulls every one of these fields, so the activity no longer holds the
 * views.
 */
package com.h2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  public SelectImageActivity_ViewBinding(SelectImageActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbarCancel = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mToolbarCancel'", TextView.class);
    target.mToolbarDone = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mToolbarDone'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    SelectImageActivity target = this.target;
    // The first unbind clears target, so calling unbind again throws instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mToolbarCancel = null;
    target.mToolbarDone = null;
    target.mGridView = null;
  }
}
