/*
 * List adapter for the sport duration rows that shows each string with an icon, using one drawable
 * for the selected position and another for every other row.
 */
package com.dalverex.h2.fragment.diaries;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class SportDurationAdapter extends ArrayAdapter<String>
{

	final SportTypeFragment fragment;
	private List<String> items;
	/**
	 * Starts at 0, so the first row is marked until setSelectedPosition changes it; callers must
	 * also call notifyDataSetChanged to redraw.
	 */
	private int selectedPosition;

	public SportDurationAdapter(SportTypeFragment sporttypefragment, Context context, List list)
	{
		super(context, 0, list);
		fragment = sporttypefragment;
		items = list;
		selectedPosition = 0;
	}

	public void setSelectedPosition(int i)
	{
		selectedPosition = i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		ViewHolder holder;
		// Recycled rows reuse the holder stored as the view's tag instead of repeating
		// findViewById; new rows inflate the layout without attaching it to the parent.
		if (view == null)
		{
			view = fragment.getActivity().getLayoutInflater().inflate(R.layout.diary_sport_duration_row, viewgroup, false);
			holder = new ViewHolder(this);
			holder.title = (TextView)view.findViewById(R.id.diary_sport_row_name);
			holder.icon = (ImageView)view.findViewById(R.id.diary_sport_row_icon);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder)view.getTag();
		}
		holder.title.setText(items.get(i));
		// The icon is set in both branches because a recycled row may still carry the other icon.
		if (i == selectedPosition)
		{
			holder.icon.setImageResource(R.drawable.diary_sport_time_o);
		} else
		{
			holder.icon.setImageResource(R.drawable.diary_sport_time_n);
		}
		return view;
	}
}
