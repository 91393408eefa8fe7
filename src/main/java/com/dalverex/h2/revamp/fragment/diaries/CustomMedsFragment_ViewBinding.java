/*
 * Connects a CustomMedsFragment to its inflated layout. The constructor looks up the required list
 * view by id and assigns it to customMedListView. unbind clears that field and the held target,
 * and it throws IllegalStateException if called a second time.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomMedsFragment_ViewBinding implements Unbinder {
  private CustomMedsFragment target;

  public CustomMedsFragment_ViewBinding(CustomMedsFragment target, View source) {
    this.target = target;

    target.customMedListView = Utils.findRequiredViewAsType(source, R.id.custom_med_listview, "field 'customMedListView'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomMedsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customMedListView = null;
  }
}
