/*
 * Lets the user start a manual diary entry by typing a blood glucose value on an on-screen keypad
 * grid, or go to meter syncing instead. onCreateView inflates the layout and binds the views.
 * onActivityCreated registers with EventBus, decides whether the unit-change link shows, prepares
 * the diary as a manual entry, and builds the keypad from the user's unit and the locale decimal
 * separator. Keypad taps, unit choices and action bar buttons go to separate listener classes that
 * are given this fragment, and its package-visible fields and validateGlucose are open to them.
 * The sync button either adds SyncFragment over the container or launches BluetoothActivity,
 * depending on the stored meter settings.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.SyncEvent;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.BluetoothActivity;
import com.dalverex.h2.revamp.adapter.KeyboardAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.SyncFragment;
import com.dalverex.h2.revamp.fragment.sync.SyncTarget;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.GlucoseInputValidator;
import com.dalverex.h2.util.GlucoseValidationResult;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Diary entry fragment
 */
@Deprecated
public class DiaryEntryFragment extends CommonFragment {

    /**
     * Entry being built. prepareDiary flags it as dirty and manual, and restoreState replaces it
     * with the serialized copy from saved state.
     */
    Diary diary = new Diary();

    private GlucoseInputValidator glucoseValidator = new GlucoseInputValidator();

    /**
     * Starts empty and is handed to the diary in prepareDiary.
     */
    private List<DiaryPhoto> diaryPhotos = new ArrayList<DiaryPhoto>();

    KeyboardAdapter keyboardAdapter;
    private GridView keyboardGrid;
    /**
     * Recreated on every call to showUnitSettingDialog, so the field holds only the latest dialog.
     */
    Dialog unitDialog;

    @BindView(R.id.glucose_value_edit)
    EditText glucoseVlaue;
    @BindView(R.id.glucose_unit)
    TextView glucoseUnit;
    @BindView(R.id.change_unit_text)
    TextView chageUnitText;
    CustomActionBar actionBar;

    /**
     * These listeners are given this fragment when the fields are initialized, which is before
     * onCreateView has created any view.
     */
    private AdapterView.OnItemClickListener keyboardItemClickListener = new GlucoseKeypadListener(this);

    private View.OnClickListener unitClickListener = new UnitSettingDialogListener(this);
    /**
     * Defaults to a point until onActivityCreated reads the locale separator from H2Utils.
     */
    char decimalSeparator = '.';

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.h2_fragment_diary_entry, null);
        // Looked up by hand rather than bound, so unbind does not clear it.
        keyboardGrid = (GridView) view.findViewById(R.id.keyboard_grid);

        ButterKnife.bind(this, view);

        // Disable direct text input and keep the soft keyboard hidden; values come from the keypad grid.
        glucoseVlaue.setInputType(InputType.TYPE_NULL);
        glucoseVlaue.setRawInputType(InputType.TYPE_CLASS_TEXT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);

        // Check network connection
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The unit link shows only when the device is online and AppPreferences.hasDiary() is
            // false. These are the same checks that showUnitSettingDialog applies before opening
            // the dialog.
            if (!AppPreferences.hasDiary()) {
                chageUnitText.setVisibility(View.VISIBLE);
            } else {
                chageUnitText.setVisibility(View.GONE);
            }
        } else {
            chageUnitText.setVisibility(View.GONE);
        }

        // The return value is ignored because the call changes the diary field in place.
        prepareDiary();

        glucoseUnit.setText(AppPreferences.getUserSetting().getUnitType());

        int itemWidth = H2Utils.calcPhotoWidth(getActivity(), 3, 10);

        int horizontal = H2Utils.dpToPx(getActivity(), 10);


        // Splits a 300dp block into four rows after taking out five 10dp gaps. For example, where
        // 1dp is 1px this is (300 - 5*10) / 4 = 62 px, because integer division drops the .5.
        int itemHeight = (H2Utils.dpToPx(getActivity(), 300) - horizontal * 5) / 4;

        decimalSeparator = H2Utils.getDecimalSeparator();
        // buildKeyboardKeys reads decimalSeparator, so it has to run after the assignment above,
        // or the comma keypad would never be chosen.
        keyboardAdapter = new KeyboardAdapter(getActivity(),
                R.layout.h2_keyboard_item, buildKeyboardKeys(), itemWidth, itemHeight);

        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardGrid.setOnItemClickListener(keyboardItemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.newEntryStart);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onActivityCreated, so SyncEvent posts reach
        // onEventMainThread until the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new CustomActionBar on each call. The right label is set only here, so the bar has
     * to be refreshed after keypad input for Next or Skip to follow the field.
     */
    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());

        // Show title only
        actionBar.setMode(TitleStyle.TITLE);

        // Set the title
        actionBar.setCenterTitle(getString(R.string.diary_entry_title));

        // Set the left text
        actionBar.setTitle(getString(R.string.cancel));

        // Hide back button
        actionBar.showBackButton(false);

        // Show fake space to fill the right empty space
        actionBar.setFakeSpace();

        // Hide the logo
        actionBar.hideLogo();

        // Set back button click listener
        actionBar.setBackButtonClickListener(new DiaryEntryCloseListener(this));

        // Show the set right text
        if (glucoseVlaue.getText().length() > 0) {
            // Any text at all, even a lone decimal key, counts as input and shows Next. An empty
            // field shows Skip.
            actionBar.setRightText(getString(R.string.next));
        } else {
            actionBar.setRightText(getString(R.string.skip));
        }

        // Show the right text
        actionBar.setRightTextVisible(true, new DiaryEntryNextListener(this));

        getActivity().getActionBar().setCustomView(actionBar);
    }

    /**
     * Expects a non-null bundle, and reads the entry back under the DIARY_ENTRY key.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        savedInstanceState.getString("GLUCOSE_VALUE");
        diary = (Diary) savedInstanceState.getSerializable("DIARY_ENTRY");
    }

    /**
     * Sets the dirty flag to 1, marks the entry manual and attaches the photo list, then returns
     * the same diary object.
     */
    private Diary prepareDiary() {
        diary.setIsDirty(1);
        diary.setIsManual(true);
        diary.setDiaryPhotoList(diaryPhotos);

        return diary;
    }

    /**
     * Opens only when the device is online and no diary is stored, the same conditions that make
     * the link visible. In every other case a tap does nothing.
     */
    @OnClick(R.id.change_unit_text)
    protected void showUnitSettingDialog() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (!AppPreferences.hasDiary()) {
                unitDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                unitDialog.setContentView(R.layout.unit_setting_dialog);
                unitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

                // All three buttons share one listener instance.
                unitDialog.findViewById(R.id.unit_setting_one).setOnClickListener(unitClickListener);
                unitDialog.findViewById(R.id.unit_setting_two).setOnClickListener(unitClickListener);
                unitDialog.findViewById(R.id.cancel).setOnClickListener(unitClickListener);

                String unitType = AppPreferences.getUserSetting().getUnitType();

                // Marks the row for the current unit with the selected icon. A null or
                // unrecognized unit leaves both rows unmarked.
                if (unitType != null) {
                    if (unitType.equals("mg/dL")) {
                        ((ImageView)unitDialog.findViewById(R.id.img_selected_icon_one)).setImageResource(R.drawable.diary_sport_time_o);
                    } else if (unitType.equals("mmol/L")) {
                        ((ImageView)unitDialog.findViewById(R.id.img_selected_icon_two)).setImageResource(R.drawable.diary_sport_time_o);
                    }
                }

                unitDialog.show();

                // Log analytics - unit setting
                Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                        Analytics.newEntryStart, Analytics.userAction, Analytics.tap, "change_unit", null);
            }
        }
    }

    @OnClick(R.id.cable_sync_button_layout)
    protected void syncWithCable() {
        chooseSyncMethod();

        // Log analytics - sync button
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                Analytics.newEntryStart, Analytics.userAction, Analytics.tap, Analytics.sync, null);
    }

    /**
     * Method to handle the sync button click action.
     */
    private void chooseSyncMethod() {
        UserSetting userSetting = AppPreferences.getUserSetting();
        // With no meter saved, the user is always sent to BluetoothActivity.
        if (!userSetting.isEmptyUsermeter()) {
            // Retrieve meter reference from database
            int reference = MeterModelManager.getInstance(getActivity()).getReferNumber(
                    userSetting.getMeterBrand(), userSetting.getMeterModel());

            // SyncFragment opens when the saved method is audio, or when it is Bluetooth, the
            // device supports BLE and a selected meter exists for the model's reference number.
            // For example, Bluetooth on a device without BLE falls through to BluetoothActivity.
            if (SyncMethod.AUDIO.getValue().equals(userSetting.getSyncMethod())
                    || (H2Utils.isBluetoothLeSupported() && (SyncMethod.BLUETOOTH.getValue().equals(userSetting.getSyncMethod()))
                    && (UserMeterRepository.getInstance().findSelected(reference) != null))) {

                showSyncFragment();
            } else {
                openBluetoothActivity();
            }
        } else {
            openBluetoothActivity();
        }
    }

    /**
     * Callback from event bus to trigger the sync fragment.
     *
     * @param event the sync event
     */
    public void onEventMainThread(SyncEvent event) {
        // EventBus calls this on the main thread for each SyncEvent posted while the fragment is
        // registered.
        showSyncFragment();
    }

    private void showSyncFragment() {
        // Adds the fragment rather than replacing this one, so the entry screen stays underneath
        // and back removes SyncFragment. commitAllowingStateLoss lets the commit go through even
        // after state is saved, but the transaction can then be lost on restore.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        ft.add(R.id.container, new SyncFragment())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Open bluetooth activity in order to set up bluetooth sync.
     */
    private void openBluetoothActivity() {
        Intent btIntent = new Intent(getActivity(), BluetoothActivity.class);
        Bundle sdata = new Bundle();
        sdata.putSerializable("ENTRY_TYPE", SyncTarget.DIARY_ENTRY);
        btIntent.putExtras(sdata);
        startActivity(btIntent);
        // Has to follow startActivity directly to apply to this transition.
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
    }

    private List<String> buildKeyboardKeys() {
        List<String> keyboardList = new ArrayList<String>();
        String units = AppPreferences.getUserSetting().getUnitType();

        // mmol/L gets a keypad whose decimal key matches the locale separator, and any other unit
        // gets the normal keypad. For example, mmol/L with ',' loads keyboard_with_comma, while
        // mg/dL loads keyboard_normal whatever the separator is.
        if (units.equals("mmol/L")) {
            // get the keyboard with "." or ","
            if (decimalSeparator == ',') {
                for (String number : getResources().getStringArray(R.array.keyboard_with_comma))
                    keyboardList.add(number);
            } else {
                for (String number : getResources().getStringArray(R.array.keyboard_with_point))
                    keyboardList.add(number);
            }
        } else {
            for (String number : getResources().getStringArray(R.array.keyboard_normal))
                keyboardList.add(number);
        }

        return keyboardList;
    }

    /**
     * Validate the glucose value.
     *
     * @param inputGlucose the newly entered input
     * @return true if the value is valid.
     */
    final boolean validateGlucose(String inputGlucose) {
        // The validator receives both the current field text and the new input. A null result
        // means the input is accepted.
        GlucoseValidationResult result = glucoseValidator.validateGlucoseInput(
                glucoseVlaue.getText().toString(), inputGlucose);

        if (result == null) {
            return true;

        } else {
            // Each failure kind maps to its own message, which is shown in a dialog with a Close
            // button. Every failure returns false.
            String message = "";
            switch (result) {
                case OutofRangeMgdl:
                    message = getString(R.string.mgdl_glucose_valude_out_of_range);
                    break;
                case OutofRangeMmol:
                    message = getString(R.string.mmol_glucose_valude_out_of_range);
                    break;
                case PatternNotMatch:
                    message = getString(R.string.glucose_valude_point_pattern);
                    break;
            }

            DialogHelper.showDialog(getActivity(), 0, message, R.string.close, null);

            return false;
        }
    }
}
