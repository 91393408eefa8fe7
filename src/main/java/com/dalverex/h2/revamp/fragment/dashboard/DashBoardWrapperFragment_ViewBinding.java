/*
 * Binds the wrapper fragment's tab strip and pager by id, failing at bind time if either view is
 * missing or has another type. unbind clears both fields and throws if it is called a second time.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomViewPager;
import com.evvezo.cn.android.h2syncapp.R;

public class DashBoardWrapperFragment_ViewBinding implements Unbinder {
  private DashBoardWrapperFragment target;

  public DashBoardWrapperFragment_ViewBinding(DashBoardWrapperFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.dashboard_pager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    DashBoardWrapperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
