/*
 * Keeps one medicine row's Item, its check icon, text colours and the adapter's selectedItems list
 * in step with what is typed in the amount field. MedicineAdapter.getView builds one of these for
 * each row it inflates. Only onTextChanged does work, and each change also logs a keystroke
 * analytics event tagged by the adapter's medicineType.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.revamp.model.Item;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

// updates the item's amount and selection as the amount text changes
class AmountTextWatcher implements TextWatcher {

    /**
     * The Item and the four views belong to the single row this watcher was built for. The adapter
     * supplies the context and the shared selectedItems list.
     */
    Item item;
    final MedicineAdapter adapter;
    CustomEditText editText;
    TextView textView;
    TextView unitTextView;
    ImageView checkImageView;

    AmountTextWatcher(MedicineAdapter medicineadapter, Item item, ImageView imageview, CustomEditText edittext, TextView nameText,
            TextView unitTextView) {
        adapter = medicineadapter;
        this.item = item;
        checkImageView = imageview;
        editText = edittext;
        this.textView = nameText;
        this.unitTextView = unitTextView;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The outcome depends only on whether the field is empty after the change. The start, before
     * and count arguments are ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // Clearing the field deselects the item, resets its amount to 0 and greys the row. The
            // contains check makes removing an item that is already absent a no-op.
            if (s.length() == 0) {
                item.setSelected(false);
                item.setAmount(0f);
                checkImageView.setImageResource(R.drawable.uncheck);
                editText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
                textView.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
                unitTextView.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
                if (adapter.selectedItems.contains(item)) {
                    adapter.selectedItems.remove(item);
                }
            } else {
                // Parses the field's current text rather than s. If parsing throws, the catch
                // below skips the amount, selection, colour and analytics updates.
                float f = H2Utils.parseLocalizedFloat(editText.getText().toString());
                item.setAmount(f);
                item.setSelected(true);
                checkImageView.setImageResource(R.drawable.check);
                editText.setTextColor(adapter.context.getResources().getColor(R.color.h2_green));
                textView.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
                unitTextView.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
                // The contains guard stops repeated keystrokes on an already selected item from
                // adding it to selectedItems twice.
                if (!adapter.selectedItems.contains(item)) {
                    adapter.selectedItems.add(item);
                }
            }
            // medicineType is compared null-safely, so a null type is logged under "oral_amount".
            if (adapter.medicineType != null && adapter.medicineType.equals("insulin")) {
                Analytics.logEventLegacy(adapter.context, Analytics.medicationEntry, Analytics.userAction, Analytics.keystroke, "insulin_amount", null);
            } else {
                Analytics.logEventLegacy(adapter.context, Analytics.medicationEntry, Analytics.userAction, Analytics.keystroke, "oral_amount", null);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed rather than passed back to the text view.
            e.printStackTrace();
        }
    }

}
