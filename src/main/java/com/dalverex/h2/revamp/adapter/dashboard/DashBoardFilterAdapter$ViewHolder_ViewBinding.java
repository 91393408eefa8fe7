/*
 * ButterKnife binding for the filter row holder. The constructor finds the required text view by
 * id and assigns it to the holder. unbind clears that field and drops the target.
 */
package com.dalverex.h2.revamp.adapter.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DashBoardFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DashBoardFilterAdapter$ViewHolder target;

    public DashBoardFilterAdapter$ViewHolder_ViewBinding(DashBoardFilterAdapter$ViewHolder target, View source) {
        this.target = target;

        target.itemText = Utils.findRequiredViewAsType(source, R.id.filter_item_text, "field 'itemText'", TextView.class);
    }

    @Override
    public void unbind() {
        DashBoardFilterAdapter$ViewHolder target = this.target;
        // Calling unbind a second time throws, because the target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemText = null;

        this.target = null;
    }
}
