package com.h2.view;

import android.view.View;

/**
 * Empty implementation of both listener methods of {@link OnItemClickListener}.
 */
public class NoOpItemClickListener
		implements OnItemClickListener {

	public NoOpItemClickListener() {
	}

	@Override
	public void onItemClick(CommonViewHolder viewHolder, int position) {
	}

	@Override
	public void onClick(View v) {
	}
}
