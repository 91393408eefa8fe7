/*
 * Edit screen for an existing A1c entry. It loads the entry from the arguments and keeps a clone
 * as a baseline, then lets the user change value, date and notes, or delete the entry. On Done the
 * typed value is parsed and range-checked, the picker's date and the notes are copied into the
 * entry, and the entry is compared with the clone. If nothing changed the screen closes; otherwise
 * A1cSaveTask starts. Cancel just closes, and delete asks for confirmation in a dialog whose
 * buttons run listener classes.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CancelCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.SelectCallback;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

public class A1CEditFragment extends A1CBaseFragment {
    @BindView(R.id.txt_a1c_delete_entry)
    TextView deleteEntryTV;
    @BindView(R.id.layout_a1c_value)
    LinearLayout a1cValueLayout;
    @BindView(R.id.layout_a1c_date)
    LinearLayout a1cDateLayout;
    @BindView(R.id.picker_area)
    LinearLayout pickerArea;
    @BindView(R.id.btn_cancel)
    TextView cancelBT;
    @BindView(R.id.btn_done)
    TextView doneBT;
    @BindView(R.id.a1c_note_editText)
    EditText a1cNoteET;
    @BindView(R.id.edit_a1c_value)
    CustomEditText a1cValueET;
    @BindView(R.id.txt_a1c_unit)
    TextView a1cUnitTV;
    @BindView(R.id.txt_a1c_date)
    TextView a1cDateTV;

    A1c entry;
    /**
     * Snapshot taken before any edit; saveEntry compares the entry against it to skip saving when
     * nothing changed.
     */
    A1c editedEntry;
    A1c pendingEntry;

    private CustomActionBar actionBar;

    private View.OnFocusChangeListener focusListener = new ValueFocusChangeListener(this);
    private CancelCallback dateListener = new DatePickerCancelListener2(this);
    private SelectCallback valueListener = new DatePickerCompleteListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_a1c_edit_value, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setCenterTitle(getString(R.string.a1c_edit_title));
        // No back button is shown here; the user leaves through Cancel or Done.
        actionBar.showBackButton(false);
        actionBar.setFakeSpace();
        actionBar.hideLogo();
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadArguments(getArguments());
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "A1C_Edit");
        super.onStart();
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_done, R.id.layout_a1c_date, R.id.a1c_note_editText,
    R.id.txt_a1c_delete_entry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_a1c_delete_entry:
                confirmDelete();

                break;
            case R.id.btn_cancel:
                finishActivity();
                trackEvent("A1C_Edit", "cancel", null);
                break;
            case R.id.btn_done:
                // The event is logged whatever saveEntry decided, even after a failed check, with
                // the raw typed text under key 1.
                saveEntry();

                Map valueMap = new HashMap<Integer, String>();
                valueMap.put(1, a1cValueET.getText().toString());
                trackEvent("A1C_Edit", "complete", valueMap);
                break;
            case R.id.layout_a1c_date:
                showDatePicker(valueListener, dateListener, entry.getRecordedAt());
                trackEvent("A1C_Edit", "test_date", null);
                break;
            case R.id.a1c_note_editText:
                trackEvent("A1C_Edit", "notes", null);
                break;
            default:
                break;
        }
    }

    //******************************************************private method**************************************************
    private void loadArguments(Bundle bundle) {
        if(bundle.containsKey("A1C_EDIT")) {
            entry = (A1c)bundle.getSerializable("A1C_EDIT");

            try {
                // If cloning fails, editedEntry stays null. The later equals check then never
                // matches, so every valid Done starts a save.
                editedEntry = (A1c) entry.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            String value = H2Utils.formatGlucoseByUnit(
                    entry.getA1cValue().doubleValue(),
                    AppPreferences.getA1cUnitType());
            String date = utcDateFormat.format(entry.getRecordedAt());

            if (!TextUtils.isEmpty(value)) {
                a1cValueET.setText(value);
                // Moves the cursor past the pre-filled value.
                a1cValueET.setSelection(value.length());
            }

            a1cUnitTV.setText(AppPreferences.getA1cUnitType());

            if (!TextUtils.isEmpty(date)) {
                a1cDateTV.setText(date);
            }

            if (!TextUtils.isEmpty(entry.getNotes())) {
                a1cNoteET.setText(entry.getNotes());
            }

            a1cValueET.setOnFocusChangeListener(focusListener);
            // The filter follows the unit preference as read at load time.
            applyValueFilter(a1cValueET);
        }
    }

    private void applyValueFilter(CustomEditText editText) {
        // mmol/mol accepts one to three digits, for example 48 or 300. Other units accept one or
        // two digits, an optional comma or dot, and at most one decimal, for example 7, 7. or
        // 12,5. Values the filter accepts can still fail validateValue: 350 mmol/mol and 30.5 are
        // both above the upper bounds.
        if(AppPreferences.getA1cUnitType().equals("mmol/mol")) {
            editText.setFilter("([0-9]|[0-9]{2}|[0-9]{3})");
        } else {
            editText.setFilter("([0-9]|[0-9][,.]|[0-9][,.][0-9]|[0-9]{2}|[0-9]{2}[,.]|[0-9]{2}[,.][0-9])");
        }
    }

    private void saveEntry() {
        try {
            // Any exception from parsing or from the later steps lands in the catch below, which
            // shows the unit's range message.
            Double value = (double) H2Utils.parseLocalizedFloat(a1cValueET.getText().toString());
            String notes = a1cNoteET.getText().toString().trim();

            // On failure, validateValue has already shown its own dialog, so nothing more happens
            // here.
            if (validateValue(value.floatValue(), AppPreferences.getA1cUnitType())) {
                // The date changes only if the picker was opened; otherwise the loaded date is
                // kept.
                if (datePicker != null) {
                    entry.setRecordedAt(datePicker.getDate());
                }
                entry.setA1cValue(value);
                entry.setNotes(notes);

                // The entry was changed in place above, so this relies on A1c.equals comparing the
                // edited fields with the untouched clone.
                if (entry.equals(editedEntry)) {
                    finishActivity();
                } else {
                    updateEntry(entry);
                }
            }
        } catch (Exception e) {
            showRangeError();
        }
    }

    private void updateEntry(A1c a1c) {
        // A new task for each save. It receives the entry in its constructor and the recorded date
        // as its execute argument.
        A1cSaveTask task =  new A1cSaveTask(this, a1c);
        task.execute(a1c.getRecordedAt());
    }

    private void confirmDelete() {
        // Cancel runs NoOpClickListener and Yes runs DeleteClickListener; both are given this
        // fragment.
        DialogHelper.showCustomDialog(
                getActivity(),
                0,
                getString(R.string.a1c_confirm_delete),
                R.string.cancel,
                new NoOpClickListener(this),
                R.string.yes,
                new DeleteClickListener(this));
    }

    private void showRangeError() {
        // Picks the percent message only for "%", and the mmol message for any other unit.
        String message = AppPreferences.getA1cUnitType().equals("%") ? getString(R.string.a1c_out_of_range_precent)
                : getString(R.string.a1c_out_of_range_mmol);
        DialogHelper.showDialog(getActivity(),
                0,
                message,
                R.string.close,
                null);
    }
}
