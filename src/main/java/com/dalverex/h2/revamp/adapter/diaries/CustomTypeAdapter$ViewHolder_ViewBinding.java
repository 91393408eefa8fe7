/*
 * ButterKnife binding for the custom medicine row holder. The constructor finds the name text
 * view, the check image and the edit text view by id and assigns them to the holder. Each lookup
 * is required, so the row layout must contain all three ids.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CustomTypeAdapter$ViewHolder target;

    public CustomTypeAdapter$ViewHolder_ViewBinding(CustomTypeAdapter$ViewHolder target, View source) {
        this.target = target;

        target.itemText = Utils.findRequiredViewAsType(source, R.id.custom_medicine_text, "field 'itemText'", TextView.class);
        target.checkImage = Utils.findRequiredViewAsType(source, R.id.custom_image_check, "field 'checkImage'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_custom_medicine, "field 'editText'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomTypeAdapter$ViewHolder target = this.target;
        // Calling unbind a second time throws, because the target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All three views are cleared before the target is dropped.
        target.itemText = null;
        target.checkImage = null;
        target.editText = null;

        this.target = null;
    }
}
