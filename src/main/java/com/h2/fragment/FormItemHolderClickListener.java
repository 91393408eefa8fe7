/*
 * Debounced click handler built from a view binding and a FormItemClickViewHolder. doClick hands
 * each accepted click to the holder's onClick. DebouncingOnClickListener drops rapid repeat taps
 * before they reach it.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FormItemHolderClickListener extends DebouncingOnClickListener {
    final EditProfileFragment$FormItemClickViewHolder_ViewBinding binding;
    final EditProfileFragment.FormItemClickViewHolder holder;

    FormItemHolderClickListener(EditProfileFragment$FormItemClickViewHolder_ViewBinding viewBinding,
                                EditProfileFragment.FormItemClickViewHolder viewHolder) {
        binding = viewBinding;
        holder = viewHolder;
    }

    @Override
    public void doClick(View view) {
        this.holder.onClick(view);
    }
}
