/*
 * Holds the item listener only weakly. On a click it reads the holder from the view's tag and
 * calls onItemClick with the holder's adapter position. It skips the call when the listener has
 * been collected, the tag is missing, or the position is -1, RecyclerView's value for no position.
 */
package com.h2.view;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

import java.lang.ref.WeakReference;

class WeakItemClickListener
		implements View.OnClickListener {

	private WeakReference<OnItemClickListener> listenerRef;


	public WeakItemClickListener(OnItemClickListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onClick(View v) {
		OnItemClickListener listener = listenerRef.get();
		CommonViewHolder holder = (CommonViewHolder) v.getTag(R.id.tag_viewholder);
		if (holder != null && listener != null) {
			int position = holder.getAdapterPosition();

			if (position != -1) {
				if (listener != null) {
					listener.onItemClick(holder, position);
				}
			}
		}
	}
}
