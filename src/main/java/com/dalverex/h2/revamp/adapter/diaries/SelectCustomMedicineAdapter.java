/*
 * Lists custom medicines with a check image, name, editable amount and unit, coloring each row by
 * whether the medicine is in selectedMedicines. One CustomMedicineClickListener and one
 * CustomValueFocusListener serve all rows; they find the row from the ViewHolder stored as the
 * tapped view's tag. Each inflated row also gets its own SelectCustomMedicineTextWatcher tied to
 * its holder. The selection list is the caller's, held by reference.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.revamp.model.Medicine;
import com.h2.medication.MedicationCatalog;
import com.h2.util.NumberUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.util.List;

public class SelectCustomMedicineAdapter<T> extends ArrayAdapter {

	Context context;

	/**
	 * Last holder bound by getView or reached through a listener; both overwrite it.
	 */
	ViewHolder holder;

	int layoutResId;

	List<Medicine> medicines;

	List<Medicine> selectedMedicines;

	private View.OnClickListener rowClickListener = new CustomMedicineClickListener(this);

	private View.OnClickListener unitClickListener = new CustomValueFocusListener(this);

	@Override
	public Object getItem(int position) {
		return getMedicine(position);
	}

	@Override
	public final int getCount() {
		return medicines.size();
	}

	public final Medicine getMedicine(int position) {
		return medicines.get(position);
	}

	public SelectCustomMedicineAdapter(Context context, int layoutResId, List<Medicine> medicines, List<Medicine> selectedMedicines) {
		super(context, layoutResId, medicines);
		this.layoutResId = layoutResId;
		this.context = context;
		this.medicines = medicines;
		this.selectedMedicines = selectedMedicines;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder(row);

			//  ".":46 ","":44
			holder.valueText.setFilter("([0-9]|[0-9]{2}|[0-9]{3}|[0-9][,.]|[0-9]{2}[,.]|[0-9]{3}[,.]|[0-9][,.][0-9]|[0-9]{2}[,.][0-9]|[0-9]{3}[,.][0-9]|[0-9][,.][0-9]{2}|[0-9]{2}[,.][0-9]{2}|[0-9]{3}[,.][0-9]{2}|[,.]|[,.][0-9]|[,.][0-9]{2})");
			holder.rowLeftLayout.setOnClickListener(rowClickListener);
			holder.unitText.setOnClickListener(unitClickListener);
			holder.valueText.addTextChangedListener(new SelectCustomMedicineTextWatcher(this, holder));

			// Tags let the shared listeners reach this holder from the tapped view. Setting them
			// only at inflation suffices because the holder object stays with its row.
			holder.rowLeftLayout.setTag(holder);
			holder.unitText.setTag(holder);
			holder.valueText.setTag(holder);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// position is refreshed on every bind, so a recycled row's listeners reach the medicine
		// now shown. bound is false while the fields below are written and true once getView
		// finishes.
		holder.position = position;
		holder.bound = false;

		Medicine medicine = medicines.get(holder.position);


		holder.nameText.setText(medicine.getName());

		//Handle "others" condition whenever user select otthers as custom medication unit
		// Get Unit names across all possible choices
		if (medicine.getUnit().equals("others")) {
			holder.unitText.setText(medicine.getCustomUnit());
		} else {
			String unitShortName = MedicationCatalog.getInstance().getUnitShortName(medicine.getUnit());
			holder.unitText.setText(unitShortName);
		}

		// Colors follow membership in selectedMedicines, not Medicine.isSelected, so the two must
		// be kept in step as the click listener does.
		if (selectedMedicines.contains(medicine)) {
			holder.checkImageView.setImageResource(R.drawable.check);
			holder.valueText.setTextColor(context.getResources().getColor(R.color.h2_green));
			// When checked, nameText, and unitText will become base_text_color
			holder.nameText.setTextColor(context.getResources().getColor(R.color.base_text_color));
			holder.unitText.setTextColor(context.getResources().getColor(R.color.base_text_color));
		} else {
			holder.checkImageView.setImageResource(R.drawable.uncheck);
			holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_out));
			// When unchecked, everything will be inactive text_color
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_out));
			holder.unitText.setTextColor(context.getResources().getColor(R.color.gray_out));
		}

		// A value of 0 shows an empty field. Any other value is formatted to two decimals by
		// NumberUtils, parsed back and printed again with a default-locale DecimalFormat.
		if (medicine.getValue() != 0) {
			DecimalFormat decimalFormat = new DecimalFormat();

			String test = NumberUtils.formatFloatTwoDecimals(medicine.getValue());

			String value = decimalFormat.format(Float.valueOf(test));
			holder.valueText.setText(value);

		} else {
			holder.valueText.setText("");
		}

		holder.bound = true;
		return row;
	}

	public static class ViewHolder {

		@BindView(R.id.row_left_part_layout)
		LinearLayout rowLeftLayout;

		@BindView(R.id.check_image)
		ImageView checkImageView;

		@BindView(R.id.custom_text)
		TextView nameText;

		@BindView(R.id.custom_value_edit_text)
		CustomEditText valueText;

		@BindView(R.id.custom_unit_text)
		TextView unitText;

		boolean bound = false;

		int position;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);

		}

	}
}
