/*
 * Collects one A1c reading through an on-screen key grid instead of the system keyboard, then
 * hands it to the confirm screen. onCreateView inflates and binds the views and keeps the soft
 * keyboard away. onActivityCreated sizes the grid, loads the key set for the saved unit and
 * decimal separator, and starts a background load that decides whether the change-unit link is
 * shown. Key presses go to KeyboardItemClickListener, which edits the field and then calls
 * updateNextButton. The package's listener classes read and write the package-visible fields a1c,
 * decimalSeparator, keyboardAdapter and unitDialog directly.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.adapter.KeyboardAdapter;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class A1CEntryFragment extends A1CBaseFragment {

    @BindView(R.id.a1c_value_edit)
    CustomEditText a1cValueET;
    @BindView(R.id.keyboard_grid)
    GridView keyboardGird;
    @BindView(R.id.txt_change_unit)
    TextView changeUnitTV;
    @BindView(R.id.a1c_title)
    TextView a1cTitleTv;
    @BindView(R.id.a1c_value_layout)
    RelativeLayout a1cValueLayout;
    @BindView(R.id.a1c_unit)
    TextView unitTV;

    KeyboardAdapter keyboardAdapter;
    Dialog unitDialog;

    /**
     * Record carried to the next step: NextClickListener sets its value and puts it in the bundle
     * under "A1C_ENTRY".
     */
    A1c a1c = new A1c();
    /**
     * Stays '.' until onActivityCreated reads the locale's separator. buildKeyboardItems,
     * KeyboardItemClickListener and UnitSettingClickListener all use it to choose between the
     * comma and point key sets.
     */
    char decimalSeparator = '.';

    /**
     * Each listener holds this fragment. unitSettingClickListener has no private modifier because
     * ChangeUnitClickListener attaches it to the unit dialog's buttons.
     */
    private View.OnClickListener backClickListener11 = new CancelClickListener(this);
    private View.OnClickListener nextClickListener = new NextClickListener(this);
    View.OnClickListener unitSettingClickListener = new UnitSettingClickListener(this);
    private View.OnClickListener changeUnitClickListener = new ChangeUnitClickListener(this);
    private AdapterView.OnItemClickListener keyboardItemClickListener = new KeyboardItemClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.a1c_entry, null);
        ButterKnife.bind(this, v);
        // TYPE_NULL stops the system keyboard from editing the field, so text arrives only through
        // the key grid. setRawInputType then changes only the content type and leaves the rest of
        // that setup in place.
        a1cValueET.setInputType(InputType.TYPE_NULL);
        a1cValueET.setRawInputType(InputType.TYPE_CLASS_TEXT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return v;
    }
    /**
     * Assigned in refreshActionBar and read by updateNextButton, which fails if called before it
     * is set.
     */
    private CustomActionBar actionBar;

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_WITH_LR);
        actionBar.setCenterTitle(getString(R.string.a1c_entry));
        actionBar.setTitle(getString(R.string.cancel));
        actionBar.setBackButtonClickListener(backClickListener11);
        // Runs after actionBar is assigned above, so the right-hand Next item matches whatever the
        // field already holds.
        updateNextButton();
        getActivity().getActionBar().setCustomView(actionBar);
    }

    /**
     * actionBar must already exist, so refreshActionBar has to run before this. Next is offered
     * only while the field holds at least one character.
     */
    final void updateNextButton() {
        if (a1cValueET.getText().length() > 0) {
            actionBar.setRightText(getString(R.string.next));
            actionBar.setRightTextVisible(true, nextClickListener);
        }
        else {
            actionBar.setRightText("");
            actionBar.setRightTextVisible(false, null);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int keyColumnWidth = H2Utils.calcPhotoWidth(getActivity(), 3, 1);

        int gridViewPadding = H2Utils.dpToPx(getActivity(), 1);
        // Four key rows share a 250dp area less four 1dp paddings, using integer division. For
        // example, at 2px per dp this is (500 - 8) / 4 = 123px per key.
        int keyHeight = (H2Utils.dpToPx(getActivity(), 250) - (4 * gridViewPadding)) / 4;
        keyboardGird.setColumnWidth(keyColumnWidth);
        String unit = AppPreferences.getA1cUnitType();
        unitTV.setText(unit);

        // get A1c
        loadA1cRecords();
        // Must run before buildKeyboardItems on the next line, which chooses the comma or point
        // key set from this value.
        decimalSeparator = H2Utils.getDecimalSeparator();

        keyboardAdapter = new KeyboardAdapter(getActivity(), R.layout.h2_keyboard_item, buildKeyboardItems(), keyColumnWidth, keyHeight);

        keyboardGird.setAdapter(keyboardAdapter);
        keyboardGird.setOnItemClickListener(keyboardItemClickListener);
        changeUnitTV.setOnClickListener(changeUnitClickListener);
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "A1C_New_Start");
        super.onStart();
    }

    private List<String> buildKeyboardItems() {
        List<String> items = new ArrayList<String>();
        // Only the "%" unit gets a key set with a decimal separator. Any other unit string gets
        // keyboard_normal.
        if (AppPreferences.getA1cUnitType().equals("%")) {
            if (decimalSeparator == ',') {
                for (String tmp : getResources().getStringArray(R.array.keyboard_with_comma)) {
                    items.add(tmp);
                }
            } else {
                for (String tmp : getResources().getStringArray(R.array.keyboard_with_point)) {
                    items.add(tmp);
                }
            }
        } else {
            for (String tmp : getResources().getStringArray(R.array.keyboard_normal)) {
                items.add(tmp);
            }
        }
        return items;
    }

    // check or get A1c records
    private void loadA1cRecords() {
        // Runs asynchronously. Its result arrives later and only toggles the change-unit link's
        // visibility.
        new LoadA1cListTask(this).execute();
    }
}
