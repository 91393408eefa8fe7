/*
 * Toggles a custom medicine's selection when the left part of its row is tapped, keeping the
 * Medicine flag, the adapter's selectedMedicines list and the row colors in step. The new state is
 * then logged to Analytics. One instance serves every row of a SelectCustomMedicineAdapter.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.Medicine;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class CustomMedicineClickListener implements View.OnClickListener {
	final SelectCustomMedicineAdapter adapter;
	
	CustomMedicineClickListener(SelectCustomMedicineAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row is found through the holder stored as the tapped view's tag, which also
		// overwrites the adapter's shared holder field; holder.position picks the medicine.
		adapter.holder = (SelectCustomMedicineAdapter.ViewHolder) v.getTag();
		Medicine medicine = (Medicine) adapter.medicines.get(adapter.holder.position);

		if (medicine.isSelected()) {
			medicine.setSelected(false);
			adapter.holder.valueText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
			// When uncheck, text becomes inactive (gray_out)
			adapter.holder.nameText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
			adapter.holder.unitText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));

			adapter.holder.checkImageView.setImageResource(R.drawable.uncheck);
			// The contains checks keep selectedMedicines free of duplicates and make a repeated
			// uncheck harmless.
			if (adapter.selectedMedicines.contains(medicine)) {
				adapter.selectedMedicines.remove(medicine);
			}
		} else {
			medicine.setSelected(true);
			adapter.holder.checkImageView.setImageResource(R.drawable.check);
			adapter.holder.valueText.setTextColor(adapter.context.getResources().getColor(R.color.h2_green));
			// When check, nameText, unitText will be base_text_color
			adapter.holder.nameText.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
			adapter.holder.unitText.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));

			if (!adapter.selectedMedicines.contains(medicine)) {
				adapter.selectedMedicines.add(medicine);
			}
		}
		// Logged after the toggle, so key 1 carries the new state: enable when just checked,
		// disable when just unchecked.
		Map<Integer, String> params = new HashMap<Integer, String>();
		params.put(1, medicine.isSelected() ? "enable" : "disable");
		Analytics.logEventWithParamsLegacy(adapter.context, Analytics.medicationEntry, Analytics.userAction, Analytics.tap, "custom_option", null, params);

	}
}
