/*
 * Binds HistoryCourseMaterialFragment's sticky-header list view from the source view, and clears
 * it again on unbind.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HistoryCourseMaterialFragment_ViewBinding implements Unbinder {
    private HistoryCourseMaterialFragment target;

    public HistoryCourseMaterialFragment_ViewBinding(HistoryCourseMaterialFragment target, View source) {
        this.target = target;

        target.historyMaterialListView = Utils.findRequiredViewAsType(source, R.id.listview_history_material, "field 'historyMaterialListView'", StickyListHeadersListView.class);
    }

    @Override
    public void unbind() {
        HistoryCourseMaterialFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyMaterialListView = null;
    }
}
