/*
 * Asks the user to confirm deleting the custom medicine at the stored row position. Cancel and Yes
 * go to listeners that reach the adapter through this object.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class CustomItemLongClickListener implements View.OnLongClickListener {
	
	final CustomTypeAdapter adapter;
	
	final int position;
	
	CustomItemLongClickListener(CustomTypeAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View view) {
		// The item is fixed when the dialog opens, and Yes acts on that reference.
		final Medicine item = (Medicine) adapter.items.get(position); 
		DialogHelper.showCustomDialog(
		        adapter.context, 
		        0, 
		        adapter.context.getResources().getString(R.string.medication_delete_confirmation), 
		        R.string.cancel, 
		        new DeleteCancelClickListener(this), 
		        R.string.yes, 
		        new DeleteConfirmClickListener(this, item));
		// Returning true marks the long press consumed.
		return true;
	}
}
