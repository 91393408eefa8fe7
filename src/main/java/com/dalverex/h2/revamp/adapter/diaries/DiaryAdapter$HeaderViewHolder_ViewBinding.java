/*
 * Fills and clears the header holder's TextView, using the ButterKnife binding that
 * ButterKnife.bind finds by the holder's class name plus "_ViewBinding".
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiaryAdapter$HeaderViewHolder_ViewBinding implements Unbinder
{
    private DiaryAdapter$HeaderViewHolder target;
    
    public DiaryAdapter$HeaderViewHolder_ViewBinding(final DiaryAdapter$HeaderViewHolder target, final View view) {
        this.target = target;
        // findRequiredViewAsType throws if the header layout lacks this id or the view is not a
        // TextView, so layout and field must stay in step.
        target.headerText = Utils.findRequiredViewAsType(view, R.id.header_text, "field 'headerText'", TextView.class);
    }
    
    @Override
    public void unbind() {
        final DiaryAdapter$HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.headerText = null;
    }
}
