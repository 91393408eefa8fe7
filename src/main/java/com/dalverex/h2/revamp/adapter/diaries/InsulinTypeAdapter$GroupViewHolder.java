/*
 * Keeps the title text view of one medicine group header row, bound once from the row view when
 * the holder is built.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class InsulinTypeAdapter$GroupViewHolder {
		@BindView(R.id.medicine_group_title)
		TextView groupText;

		public InsulinTypeAdapter$GroupViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
