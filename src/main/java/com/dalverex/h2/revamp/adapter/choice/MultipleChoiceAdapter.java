/*
 * Shows form options as rows, each with a label and a selection icon that is visible only when the
 * option's isSelected is true. choiceType picks the row layout, and getView expects it to be
 * "multiple_choice" or "check_box", since no other value inflates a layout. The label is the
 * option's display name or its value, depending on useDisplayName.
 */
package com.dalverex.h2.revamp.adapter.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.model.interactiveform.Option;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceAdapter extends ArrayAdapter
{
	private String choiceType;

	/**
	 * getOption indexes this list by row position; it is the same list handed to the superclass.
	 */
	private List<Option> options = new ArrayList<Option>();
	
	private boolean useDisplayName = false;

	boolean[] selectedStates;

	public MultipleChoiceAdapter(Context context, List<Option> options, String choiceType)
	{
		super(context, R.layout.itemview_mutiple_choice, options);
		this.options = options;
		this.choiceType = choiceType;
		selectedStates = new boolean[options.size()];
	}
	
	public MultipleChoiceAdapter(Context context, List<Option> options, String choiceType, boolean useDisplayName)
	{
		super(context, R.layout.itemview_mutiple_choice, options);
		this.options = options;
		this.choiceType = choiceType;
		selectedStates = new boolean[options.size()];
		this.useDisplayName = useDisplayName;
	}

	private Option getOption(final int position)
	{
		return options.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChoiceViewHolder holder;
		if (convertView == null)
		{
			holder = new ChoiceViewHolder(this);
			// choiceType is fixed at construction, so a recycled view already has the matching
			// layout and is reused as it is.
			if (choiceType.equals("multiple_choice"))
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.itemview_mutiple_choice, parent, false);
			}
			else if (choiceType.equals("check_box"))
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.itemview_check_box, parent, false);
			}
			holder.optionText = (TextView) convertView.findViewById(R.id.option_textview);
			holder.selectedImage = (ImageView) convertView.findViewById(R.id.option_selected_image);
			// The cast checks that item_view is a RelativeLayout, though the field holds it as a
			// plain View.
			holder.itemView = (RelativeLayout) convertView.findViewById(R.id.item_view);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChoiceViewHolder) convertView.getTag();
		}

		Option option = getOption(position);

		if (useDisplayName)
		{
			holder.optionText.setText(option.getDisplayName());
		}
		else
		{
			holder.optionText.setText(option.getValue());
		}
		
		updateSelectionIcon(holder.selectedImage, option.isSelected());

		return convertView;
	}

	/**
	 * Both choice types apply the same rule: the icon is visible when checked and GONE otherwise,
	 * so it takes no space. Any other type leaves the icon untouched.
	 */
	private void updateSelectionIcon(ImageView iconImageView, boolean isChecked)
	{
		if (choiceType.equals("multiple_choice"))
		{
			if (isChecked)
			{
				iconImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				iconImageView.setVisibility(View.GONE);
			}
		}
		else if (choiceType.equals("check_box"))
		{
			if (isChecked)
			{
				iconImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				iconImageView.setVisibility(View.GONE);
			}
		}
	}

}
