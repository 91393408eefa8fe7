/*
 * Binds the tab layout and pager of a DiaryWrapperFragment by view id when constructed and clears
 * both fields on unbind. A missing or wrongly typed view fails at binding. unbind works once; the
 * target is nulled, so a second call throws IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomViewPager;
import com.evvezo.cn.android.h2syncapp.R;

public class DiaryWrapperFragment_ViewBinding implements Unbinder {
  private DiaryWrapperFragment target;

  public DiaryWrapperFragment_ViewBinding(DiaryWrapperFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.entry_pager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    DiaryWrapperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
