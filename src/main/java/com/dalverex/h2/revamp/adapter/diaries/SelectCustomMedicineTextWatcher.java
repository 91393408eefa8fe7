/*
 * Mirrors the typed amount of a custom medicine row into the Medicine at holder.position in
 * adapter.medicines. It updates the medicine's value and selected flag, the row's icon and
 * colours, and adapter.selectedMedicines. The medicine is looked up at each change rather than
 * stored, so it follows whatever position the holder holds at that moment.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

class SelectCustomMedicineTextWatcher implements TextWatcher {

    private SelectCustomMedicineAdapter.ViewHolder holder;
    final SelectCustomMedicineAdapter adapter;

    public SelectCustomMedicineTextWatcher(SelectCustomMedicineAdapter adapter, SelectCustomMedicineAdapter.ViewHolder viewHolder) {
        super();
        this.adapter = adapter;
        holder = viewHolder;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While bound is clear, text changes leave the medicine and the selection list
        // untouched.
        if (holder.bound) {
            Medicine medicine = (Medicine) adapter.medicines.get(holder.position);
            try {

                // An empty field deselects the medicine, sets its value to 0 and greys the row.
                // Removal is guarded, so an absent medicine is a no-op.
                if (s.length() == 0) {
                    medicine.setSelected(false);
                    medicine.setValue((float) 0);
                    holder.checkImageView.setImageResource(R.drawable.uncheck);
                    holder.valueText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
                    holder.nameText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
                    this.holder.unitText.setTextColor(adapter.context.getResources().getColor(R.color.gray_out));
                    if (adapter.selectedMedicines.contains(medicine)) {
                        adapter.selectedMedicines.remove(medicine);
                    }
                } else {
                    // The text is parsed from the holder's valueText rather than from s. If
                    // parsing throws, none of the updates below it run.
                    float f = H2Utils.parseLocalizedFloat(holder.valueText.getText().toString());
                    medicine.setValue(f);
                    medicine.setSelected(true);
                    holder.checkImageView.setImageResource(R.drawable.check);
                    holder.valueText.setTextColor(adapter.context.getResources().getColor(R.color.h2_green));
                    holder.nameText.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
                    this.holder.unitText.setTextColor(adapter.context.getResources().getColor(R.color.base_text_color));
                    // The contains guard stops repeated keystrokes from adding the same medicine
                    // to selectedMedicines twice.
                    if (!adapter.selectedMedicines.contains(medicine)) {
                        adapter.selectedMedicines.add(medicine);
                    }
                }
                // One "custom_amount" keystroke event is logged per change. It is skipped only
                // when the branch above throws.
                Analytics.logEventLegacy(this.adapter.context, Analytics.medicationEntry, Analytics.userAction, Analytics.keystroke, "custom_amount", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
