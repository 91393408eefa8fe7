/*
 * Preview step of a new A1c entry. It takes the entry from the arguments, shows its value, date
 * and notes, lets the user change the date, and on completion starts a check for an existing
 * entry. loadArguments runs from onActivityCreated, after onCreateView has bound the views, and
 * sets the entry that every click handler reads. Saving stamps unit, status and the dirty flag,
 * starts the inherited save task and closes the activity.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CancelCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SelectCallback;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class A1CConfirmFragment extends A1CBaseFragment {
    @BindView(R.id.complete_a1c_edit_layout)
    RelativeLayout completeEditLayout;
    @BindView(R.id.layout_a1c_value)
    LinearLayout a1cValueLayout;
    @BindView(R.id.layout_a1c_date)
    LinearLayout a1cDateLayout;
    @BindView(R.id.a1c_note_editText)
    EditText a1cNoteET;
    @BindView(R.id.txt_a1c_value)
    TextView a1cValueTV;
    @BindView(R.id.txt_a1c_unit)
    TextView a1cUnitTV;
    @BindView(R.id.txt_a1c_date)
    TextView a1cDateTV;

    /**
     * Set only when the arguments carry A1C_ENTRY; it is the object shown and later saved.
     */
    A1c entry;
    A1c savedEntry;

    private Date selectedDate;

    private CustomActionBar actionBar;
    /**
     * Built once per fragment. The note watcher is attached in loadArguments, and the two date
     * callbacks are handed to showDatePicker.
     */
    private TextWatcher noteWatcher = new NoteTextWatcher(this);
    private CancelCallback dateListener = new DatePickerCancelListener(this);
    private SelectCallback valueListener = new DatePickerConfirmListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_a1c_confirm, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void refreshActionBar() {
        // Replaces the activity's action bar with a custom view: a centered title, a back button
        // handled by BackClickListener, and no logo.
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_WITH_LR);
        actionBar.setCenterTitle(getString(R.string.a1c_entry));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(new BackClickListener(this));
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
        Analytics.logScreenLegacy(getActivity(), "A1C_New_Preview");
        super.onStart();
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @OnClick({R.id.complete_a1c_edit_layout, R.id.layout_a1c_value, R.id.txt_a1c_value, R.id.layout_a1c_date,
    R.id.a1c_note_editText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_a1c_edit_layout:
                // Completing does not save here. It starts CheckExistingA1cTask for the recorded
                // date, and the analytics events are logged right after, without waiting for the
                // task.
                checkDate(entry.getRecordedAt());
                trackEvent("A1C_New_Preview", "complete", null);
                FirebaseAnalytics.getInstance(H2Application.getInstance())
                        .logEvent("adds_a1c", null);
                break;
            case R.id.txt_a1c_value:
            case R.id.layout_a1c_value:
                // Both the value text and its row call goBack() and ignore its result.
                goBack();
                trackEvent("A1C_New_Preview", "a1c_value", null);
                break;
            case R.id.layout_a1c_date:
                // The picker is seeded from the entry's date, which loadArguments makes non-null.
                showDatePicker(valueListener, dateListener, entry.getRecordedAt());
                trackEvent("A1C_New_Preview", "test_date", null);
                break;
            case R.id.a1c_note_editText:
                trackEvent("A1C_New_Preview", "notes", null);
                break;
            default:
                break;
        }
    }

    //***********************************************private method********************************************
    private void loadArguments(Bundle bundle) {
        a1cUnitTV.setText(AppPreferences.getA1cUnitType());
        a1cValueTV.setVisibility(View.VISIBLE);
        completeEditLayout.setVisibility(View.VISIBLE);

        // Without A1C_ENTRY nothing below runs and entry stays null.
        if(bundle.containsKey("A1C_ENTRY")) {
            entry = (A1c)bundle.getSerializable("A1C_ENTRY");
            String value = H2Utils.formatGlucoseByUnit(
                    entry.getA1cValue().doubleValue(),
                    AppPreferences.getA1cUnitType());
            a1cValueTV.setText(value);
            String date = null;
            // Builds the current date with the time of day cleared. It is the default when the
            // entry has no recorded date, and it is written back into entry so later steps always
            // see a date.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            selectedDate = calendar.getTime();
            if (entry.getRecordedAt() == null) {
                date = utcDateFormat.format(calendar.getTime());
                entry.setRecordedAt(calendar.getTime());
            } else {
                date = utcDateFormat.format(entry.getRecordedAt());
            }

            if(entry.getNotes() != null && !entry.getNotes().isEmpty()) {
                a1cNoteET.setText(entry.getNotes());
            }

            a1cDateTV.setText(date);

            // Attached after the notes are pre-filled, so setting the initial text does not notify
            // the watcher.
            a1cNoteET.addTextChangedListener(noteWatcher);
        }
    }

    private void checkDate(Date date) {
        // A new task for each call, since an AsyncTask runs only once; the date to check is its
        // argument.
        CheckExistingA1cTask task =  new CheckExistingA1cTask(this);
        task.execute(date);
    }

    /**
     * Package-private, so other classes in this package can call it. The activity is finished
     * right after the save task starts, without waiting for it. entrySaveTask is one inherited
     * instance, so a second call on the same fragment would throw.
     */
    final void saveEntry() {
        entry.setUnit(AppPreferences.getA1cUnitType());
        entry.setStatus(A1c.Status.ACTIVE.getText());
        entry.setIsDirty(true);
        entrySaveTask.execute(entry);
        finishActivity();
    }
}
