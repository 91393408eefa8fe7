/*
 * Binds a FormItemEditViewHolder to its row by finding the title TextView and the content EditText
 * by id and storing them in the holder. unbind clears both fields and throws if the bindings were
 * already cleared.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditProfileFragment$FormItemEditViewHolder_ViewBinding implements Unbinder {
    private EditProfileFragment.FormItemEditViewHolder target;

    public EditProfileFragment$FormItemEditViewHolder_ViewBinding(EditProfileFragment.FormItemEditViewHolder target, View source) {
        this.target = target;
        // The findRequired calls throw at bind time if a view is missing or has the wrong type,
        // and the message names the field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContent'", EditText.class);
    }

    @Override
    public void unbind() {
        EditProfileFragment.FormItemEditViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mContent = null;
    }
}
