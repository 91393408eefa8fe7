/*
 * Shows insulin entries in an expandable list grouped by type, with a check mark on each entry
 * found in the selected list. Group rows show the group's type; child rows show the entry name and
 * get a new click listener built from this adapter and that entry. Each row reuses its holder from
 * the tag, and check marks reflect the selected list as it stands when the row is drawn.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.ItemGroup;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class InsulinTypeAdapter extends BaseExpandableListAdapter {

	Context context;
	private List<ItemGroup> groups;
	/**
	 * Replaced by the list passed to the constructor, which the check marks are read from.
	 */
	List<InsulinEntry> selectedItems = new ArrayList<InsulinEntry>();
	InsulinTypeAdapter$GroupViewHolder groupViewHolder;
	InsulinTypeAdapter$ItemViewHolder itemViewHolder;

	/**
	 * context must be an Activity, since both row builders cast it to get an inflater.
	 */
	public InsulinTypeAdapter(Context context, List<ItemGroup> groups, List<InsulinEntry> selectedItems) {
		this.context = context;
		this.groups = groups;
		this.selectedItems = selectedItems;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index inside its group, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View v, ViewGroup parent) {

		final InsulinEntry entry = (InsulinEntry) getChild(groupPosition, childPosition);
		View row = v;

		if (row == null){
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(R.layout.h2_medicine_item, parent, false);
			itemViewHolder = new InsulinTypeAdapter$ItemViewHolder(row);
			row.setTag(itemViewHolder);
		}
		else {
			itemViewHolder = (InsulinTypeAdapter$ItemViewHolder) row.getTag();
		}

		itemViewHolder.itemText.setText(entry.getName().toString());
		// contains compares with equals, so an entry counts as selected when an equal object is in
		// the list, not only the same instance.
		if (selectedItems.contains(entry)){
			itemViewHolder.checkImage.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned
			// whether checked or not.
			itemViewHolder.checkImage.setVisibility(View.INVISIBLE);
		}

		// A new listener on each bind ties the row to the entry it shows now, since a reused row
		// may have shown another entry before.
		row.setOnClickListener(new InsulinTypeClickListener(this, entry));

		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		ItemGroup group = (ItemGroup) getGroup(groupPosition);

		View row = v;

		if (row == null){
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(R.layout.h2_medicine_group_item, parent, false);
			groupViewHolder = new InsulinTypeAdapter$GroupViewHolder(row);
			row.setTag(groupViewHolder);
		}
		else {
			groupViewHolder = (InsulinTypeAdapter$GroupViewHolder) row.getTag();
		}

		groupViewHolder.groupText.setText(group.getType());

		return row;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
