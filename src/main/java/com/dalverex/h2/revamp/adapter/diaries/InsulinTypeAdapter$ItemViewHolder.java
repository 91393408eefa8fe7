/*
 * Keeps the name text and check mark image of one medicine item row, both bound from the row view
 * when the holder is built, so getChildView can refill a reused row.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class InsulinTypeAdapter$ItemViewHolder {
		@BindView(R.id.medicine_text)
		TextView itemText;
		@BindView(R.id.medicine_image_check)
		ImageView checkImage;

		public InsulinTypeAdapter$ItemViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
