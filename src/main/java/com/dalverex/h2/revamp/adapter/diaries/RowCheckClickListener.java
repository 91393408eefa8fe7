/*
 * MedicineAdapter.getView attaches one of these to each row's left part. It flips the Item's
 * selected flag, updates the check icon and the three text colours to match, adjusts the shared
 * selectedItems list, and logs a tap analytics event. Unlike AmountTextWatcher, it never changes
 * the amount, so a deselected row keeps its typed value.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.revamp.model.Item;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

// toggles the item's selection when the left part of the row is clicked
class RowCheckClickListener implements View.OnClickListener {
    Item item;
    final MedicineAdapter adapter;
    CustomEditText editText;
    TextView textView;
    TextView unitTextView;
    ImageView checkImageView;

    RowCheckClickListener(MedicineAdapter medicineadapter, Item item, CustomEditText edittext, TextView textview, TextView unittextview, ImageView imageview) {
        adapter = medicineadapter;
        this.item = item;
        editText = edittext;
        textView = textview;
        unitTextView = unittextview;
        checkImageView = imageview;
    }

    /**
     * The branch is chosen by the Item's own flag. The contains guards keep selectedItems free of
     * duplicates and make removal of an absent item a no-op.
     */
    @Override
    public void onClick(View v) {

        if (item.isSelected()) {
            item.setSelected(false);
            editText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
            textView.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
            unitTextView.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
            checkImageView.setImageResource(R.drawable.uncheck);
            if (adapter.selectedItems.contains(item)) {
                adapter.selectedItems.remove(item);
            }
        } else {
            item.setSelected(true);

            checkImageView.setImageResource(R.drawable.check);
            editText.setTextColor(adapter.context.getResources().getColor(R.color.h2_green));
            textView.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
            unitTextView.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
            if (!adapter.selectedItems.contains(item)) {
                adapter.selectedItems.add(item);
            }
        }

        // Key 1 records the state after the toggle, "enable" or "disable". A null medicineType is
        // logged under "oral_option".
        Map<Integer, String> params = new HashMap<Integer, String>();
        params.put(1, item.isSelected() ? "enable" : "disable");
        if (adapter.medicineType != null && adapter.medicineType.equals("insulin")) {
            Analytics.logEventWithParamsLegacy(adapter.context, Analytics.medicationEntry, Analytics.userAction, Analytics.tap, "insulin_option", null, params);
        } else {
            Analytics.logEventWithParamsLegacy(adapter.context, Analytics.medicationEntry, Analytics.userAction, Analytics.tap, "oral_option", null, params);
        }
    }
}
