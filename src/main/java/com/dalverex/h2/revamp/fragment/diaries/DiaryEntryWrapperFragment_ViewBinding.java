/*
 * Binds the tab strip and pager of the diary entry wrapper layout into DiaryEntryWrapperFragment
 * and clears them again in unbind.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomViewPager;
import com.evvezo.cn.android.h2syncapp.R;

public class DiaryEntryWrapperFragment_ViewBinding implements Unbinder {
    private DiaryEntryWrapperFragment target;

    public DiaryEntryWrapperFragment_ViewBinding(DiaryEntryWrapperFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view is of another
        // class, so these fields are never null after binding.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.entry_pager, "field 'viewPager'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        DiaryEntryWrapperFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

    }
}
