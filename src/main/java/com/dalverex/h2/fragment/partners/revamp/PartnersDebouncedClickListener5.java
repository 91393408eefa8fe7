/*
 * ButterKnife click binding that forwards each accepted click to the fragment's shared
 * onClickListener. DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PartnersDebouncedClickListener5 extends DebouncingOnClickListener {

	final PartnersFragment_ViewBinding binding;
    final PartnersFragment fragment;

    PartnersDebouncedClickListener5(PartnersFragment_ViewBinding binding, PartnersFragment fragment) {
		this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
		fragment.onClickListener(view);
	}
}
