/*
 * Wires a FormItemClickViewHolder to its row view. The constructor finds the title and the
 * clickable label by id, stores them in the holder's fields and sends label taps through a
 * debouncing listener to the holder's onClick. unbind undoes all of this and may run only once.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditProfileFragment$FormItemClickViewHolder_ViewBinding implements Unbinder {
    private EditProfileFragment.FormItemClickViewHolder target;
    private View clickView;

    public EditProfileFragment$FormItemClickViewHolder_ViewBinding(final EditProfileFragment.FormItemClickViewHolder target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_click, "field 'mClick' and method 'onClick'");
        target.mClick = Utils.castView(view, R.id.tv_click, "field 'mClick'", TextView.class);
        // The label view is kept so that unbind can remove the listener that is attached here.
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileFragment.FormItemClickViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mClick = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
