/*
 * Receives item clicks with the holder and its adapter position.
 */
package com.h2.view;

import android.view.View;

public interface OnItemClickListener
		extends View.OnClickListener {
	void onItemClick(CommonViewHolder viewHolder, int position);
}
