/*
 * Forwards a debounced click to the picker's view holder, which handles it in its own onClick; the
 * binding object kept alongside the holder is not used in handling.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewHolderClickListener extends DebouncingOnClickListener {
    final SelectImageActivity$ViewHolder_ViewBinding binding;
    final SelectImageActivity.ViewHolder holder;

    ViewHolderClickListener(SelectImageActivity$ViewHolder_ViewBinding binding, SelectImageActivity.ViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        this.holder.onClick(view);
    }
}
