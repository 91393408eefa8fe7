/*
 * Lists oral medicine entries by name, with a check image on each one found in selectedItems. The
 * selection list is the caller's own, held by reference, so OralTypeClickListener's edits to it
 * are seen outside. Each click then calls notifyDataSetChanged to redraw the checks.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class OralTypeAdapter extends ArrayAdapter {
	Context context;
	private List<OralMedicineEntry> items;
	/**
	 * Holder of the most recently bound row; getView overwrites it on every call.
	 */
	ViewHolder holder;
	private int layoutResId;
	ArrayList<OralMedicineEntry> selectedItems = new ArrayList<OralMedicineEntry>();

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	public final OralMedicineEntry getEntry(int position) {
		return items.get(position);
	}

	public OralTypeAdapter(Context context, int layoutResId, List<OralMedicineEntry> items, ArrayList<OralMedicineEntry> selectedItems) {
		super(context, layoutResId, items);
		this.layoutResId = layoutResId;
		this.context = context;
		this.items = items;
		this.selectedItems = selectedItems;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		View row = convertView;
		final OralMedicineEntry entry = items.get(position);
		
		// A new row is inflated and its holder kept as its tag; a recycled row reuses that holder.
		if (row == null) {
			// context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.itemText.setText(entry.getName());	
		if(selectedItems.contains(entry)) {
			holder.checkImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the check's space, so names line up whether checked or not.
			holder.checkImage.setVisibility(View.INVISIBLE);
		}
		// A fresh listener per bind captures this position's entry, replacing the one a recycled
		// row carried.
		View.OnClickListener listener = new OralTypeClickListener(this, entry);
		row.setOnClickListener(listener);
		return row;
	}

	public static class ViewHolder {

		@BindView(R.id.medicine_text)
		TextView itemText;

		@BindView(R.id.medicine_image_check)
		ImageView checkImage;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
