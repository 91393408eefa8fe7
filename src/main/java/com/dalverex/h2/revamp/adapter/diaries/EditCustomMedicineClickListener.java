/*
 * Opens CustomMedicineFragment in edit mode through the adapter's fragment. It passes the tapped
 * medicine and the whole source list in a Bundle under EDIT_MODE, CUSTOM_MEDICINE and
 * FULL_CUSTOM_LIST.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.revamp.fragment.diaries.CustomMedicineFragment;
import com.dalverex.h2.revamp.model.Medicine;

class EditCustomMedicineClickListener implements View.OnClickListener {

	final CustomTypeAdapter adapter;

	final Medicine medicine;

	EditCustomMedicineClickListener(CustomTypeAdapter adapter, Medicine medicine) {
		this.adapter = adapter;
		this.medicine = medicine;
	}
	
	@Override
	public void onClick(View view) {
		Bundle data = new Bundle();
		data.putBoolean("EDIT_MODE", true);
		data.putSerializable("CUSTOM_MEDICINE", medicine);
		data.putSerializable("FULL_CUSTOM_LIST", adapter.sourceItems);
		adapter.fragment.addFragment(CustomMedicineFragment.class.getName(), data);
	}
}
