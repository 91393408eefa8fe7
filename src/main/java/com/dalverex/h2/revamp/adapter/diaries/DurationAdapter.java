/*
 * Lists duration answer options as single text rows. getView reuses the holder from a row's tag
 * and writes the option's label. getItem, getCount and getDuration all read the list given to the
 * constructor, the same list handed to ArrayAdapter.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.revamp.model.AnswerOption;

import java.util.List;

/**
 * Simple list adapter for duration options (AnswerOption).
 */
public class DurationAdapter extends ArrayAdapter {

	private List<AnswerOption> durations;
	private Context context;
	DurationAdapter$ViewHolder viewHolder;
	private int layoutId;

	/**
	 * Returns the AnswerOption from the same list passed to super, indexed by position.
	 */
	@Override
    public Object getItem(int position) {
        return getDuration(position);
    }

	/**
	 * data must hold AnswerOption objects, since each element is read back into an AnswerOption
	 * when a row is bound or an item is requested.
	 */
	public DurationAdapter(Context context, int layoutResourceId, List data) {
		super(context, layoutResourceId, data);
		this.layoutId = layoutResourceId;
		this.context = context;
		this.durations = data;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		AnswerOption duration = durations.get(position);
		View row = v;
		
		if (row == null)
		{
			// context must be an Activity, as it is cast to one to get the inflater.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			// Passing the parent without attaching lets the row take its layout params from the
			// list while the list itself adds the row.
			row = inflater.inflate(layoutId, parent, false);
			viewHolder = new DurationAdapter$ViewHolder(row);
			row.setTag(viewHolder);
		} else
		{
			viewHolder = (DurationAdapter$ViewHolder) row.getTag();
		}

		viewHolder.durationText.setText(duration.getLabel().toString());

		return row;
	}

	@Override
	public final int getCount() {
		return durations.size();
	}

	public final AnswerOption getDuration(int position) {
		return durations.get(position);
	}

}
