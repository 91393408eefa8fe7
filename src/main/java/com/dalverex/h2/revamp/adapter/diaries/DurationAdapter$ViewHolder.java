/*
 * Keeps the option text view of one duration row, bound once from the row view so a reused row
 * needs no new lookup.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class DurationAdapter$ViewHolder {
		@BindView(R.id.option_text)
		TextView durationText;

		public DurationAdapter$ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
