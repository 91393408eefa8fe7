/*
 * Per-row view cache for the sport duration list, holding the title and icon views found once per
 * row.
 */
package com.dalverex.h2.fragment.diaries;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{

	ImageView icon;
	TextView title;
	final SportDurationAdapter adapter;

	ViewHolder(SportDurationAdapter sportdurationadapter)
	{
		adapter = sportdurationadapter;
	}
}
