/*
 * Screen fragment for entering one blood glucose reading through the app's own numeric keyboard,
 * and for starting a meter sync from that screen. onCreateView binds the views, turns off system
 * soft input on the single value field and hands that field to the base class through editTexts
 * and focusedEditText, so the shared keyboard listeners write into it. onActivityCreated makes the
 * unit label, the change-unit link and the keyboard format follow the stored user setting. Sync
 * taps and SyncEvent posts both end in showSyncFragment or BluetoothActivity. getEntryValues
 * exposes the typed text under GLUCOSE_VALUE.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.dalverex.h2.customview.NumericInputType;
import com.dalverex.h2.event.SyncEvent;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.BluetoothActivity;
import com.dalverex.h2.revamp.fragment.SyncFragment;
import com.dalverex.h2.revamp.fragment.sync.SyncTarget;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.GlucoseInputValidator;
import com.dalverex.h2.util.MeterModelManager;
import com.dalverex.h2.k.validation.GlucoseValidator;
import com.h2.data.cache.CableRepository;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.UserMeter;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.evvezo.h2synclib.ble.SyncCable.BleConnect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodGlucoseFragment extends EntryBaseFragment {

    /**
     * Working diary entry; restoreState replaces it with the entry serialized under DIARY_ENTRY.
     */
    Diary diary = new Diary();

    @BindView(R.id.glucose_layout)
    LinearLayout glucoseLayout;
    @BindView(R.id.glucose_value_edit)
    CustomEditText glucoseVlaue;
    @BindView(R.id.glucose_unit)
    TextView glucoseUnit;
    @BindView(R.id.change_unit_text)
    TextView chageUnitText;


    private GlucoseInputValidator entryHelper = new GlucoseInputValidator();

    @BindView(R.id.h2_custom_keyboard)
    CustomH2Keyboard customH2Keyboard;

    Dialog unitDialog;

    private List<DiaryPhoto> diaryPhotos = new ArrayList<>();
    /**
     * One map reused by getEntryValues, which clears and refills it on each call, so a caller
     * holding the returned map sees it overwritten by the next call.
     */
    private Map<String, String> entryValues = new HashMap<>();

    GlucoseValidator valueTracker = new GlucoseValidator();


    /**
     * A single listener serves both unit options and the cancel button of the dialog built in
     * showUnitSettingDialog.
     */
    private View.OnClickListener unitOptionClickListener = new BloodGlucoseUnitClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.h2_fragment_blood_glucose, null);
        ButterKnife.bind(this, view);
        // The input type is cleared and then set raw to text, so the field still holds text while
        // the window below keeps the system keyboard hidden; digits arrive from CustomH2Keyboard
        // instead.
        glucoseVlaue.setInputType(InputType.TYPE_NULL);
        glucoseVlaue.setRawInputType(InputType.TYPE_CLASS_TEXT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The glucose value is the only field, so it is both the whole edit list and the initial
        // keyboard target.
        editTexts = new CustomEditText[]{glucoseVlaue};
        focusedEditText = glucoseVlaue;
        updateCursorVisibility();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so SyncEvent posts reach
        // onEventMainThread for the whole span between those two calls.
        EventBus.getDefault().register(this);


        // The unit may change only while online and before any diary exists; showUnitSettingDialog
        // checks the same condition, so a hidden link and a refused dialog always agree.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || AppPreferences.hasDiary()) {
            chageUnitText.setVisibility(View.GONE);
        } else {
            chageUnitText.setVisibility(View.VISIBLE);
        }
        glucoseUnit.setText(AppPreferences.getUserSetting().getUnitType());


        // A stored unit of mmol/L gets a decimal keyboard, for example for a value like 5.6. Any
        // other unit string gets integers only, for example 101 for mg/dL.
        NumericInputType numericInputType = AppPreferences.getUserSetting().getUnitType().equals("mmol/L") ? NumericInputType.DECIMAL : NumericInputType.INTEGER;

        glucoseVlaue.setValidateLIstener(new BloodGlucoseInputValidator(this));
        glucoseVlaue.setShowSoftInputOnFocusAsFalse();
        glucoseVlaue.setOnFocusChangeListener(focusChangeListener);
        glucoseLayout.setOnTouchListener(keyboardTouchListener);

        customH2Keyboard.setKeyboardFormat(numericInputType);
        customH2Keyboard.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.bgEntryStart);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        savedInstanceState.getString("GLUCOSE_VALUE");
        // Restores the working diary from the entry serialized under DIARY_ENTRY.
        diary = (Diary) savedInstanceState.getSerializable("DIARY_ENTRY");
    }

    @OnClick(R.id.change_unit_text)
    protected void showUnitSettingDialog() {
        // Same condition that hides the change-unit link, so a tap while offline or after a diary
        // exists does nothing.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || AppPreferences.hasDiary()) {
            return;
        }

        unitDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setContentView(R.layout.unit_setting_dialog);
        // Full screen width, with the height fitted to the dialog content.
        unitDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        unitDialog.findViewById(R.id.unit_setting_one).setOnClickListener(unitOptionClickListener);
        unitDialog.findViewById(R.id.unit_setting_two).setOnClickListener(unitOptionClickListener);
        unitDialog.findViewById(R.id.cancel).setOnClickListener(unitOptionClickListener);
        //set selected item
        String bloodGlucoseUnit = AppPreferences.getUserSetting().getUnitType();
        // Marks the option that matches the stored unit; a null unit or any other string leaves
        // both icons unmarked.
        if (bloodGlucoseUnit != null) {
            if (bloodGlucoseUnit.equals("mg/dL")) {
                ((ImageView) unitDialog.findViewById(R.id.img_selected_icon_one)).setImageResource(R.drawable.diary_sport_time_o);
            } else if (bloodGlucoseUnit.equals("mmol/L")) {
                ((ImageView) unitDialog.findViewById(R.id.img_selected_icon_two)).setImageResource(R.drawable.diary_sport_time_o);
            }
        }

        unitDialog.show();

        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), Analytics.bgEntryStart, Analytics.userAction, Analytics.tap, "change_unit", null);
    }

    @OnClick(R.id.cable_sync_button_layout)
    protected void syncWithCable() {
        chooseSyncMethod();
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), Analytics.bgEntryStart, Analytics.userAction, Analytics.tap, Analytics.sync, null);
    }

    // Opens the sync screen when the configured meter is ready to sync, otherwise the Bluetooth setup
    private void chooseSyncMethod() {
        UserSetting userSetting = AppPreferences.getUserSetting();
        // A meter must be configured first. Without one, or when a method matches no branch below,
        // control falls through to BluetoothActivity for setup.
        if (!userSetting.isEmptyUsermeter()) {
            int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(userSetting.getMeterBrand(), userSetting.getMeterModel());
            String method = userSetting.getSyncMethod();
            // Audio sync needs no pairing, and cable sync is ready once a cable has been selected;
            // either case opens the sync screen directly.
            if (!TextUtils.isEmpty(method) && (method.equals(SyncMethod.AUDIO.getValue()) || (method.equals(SyncMethod.BLUETOOTH_CABLE.getValue()) && isCableConnected()))) {
                showSyncFragment();
                return;
            } else if (!TextUtils.isEmpty(method) && method.equals(SyncMethod.BLUETOOTH.getValue())) {
                // Bluetooth sync needs the selected meter for this model's refer number. If there
                // is no such meter, or BleConnect reports that it needs pairing, the user is sent
                // to Bluetooth setup instead.
                UserMeter userMeter = UserMeterRepository.getInstance().findSelected(referNumber);
                if (userMeter == null) {
                    openBluetoothActivity();
                    return;
                }
                BleConnect bleConnect = new BleConnect(getContext());
                if (bleConnect.needsPairing((int) userMeter.getReferNumber(), userMeter.getMacAddress())) {
                    openBluetoothActivity();
                    return;
                }
                showSyncFragment();
                return;
            }
        }
        openBluetoothActivity();
    }

    private boolean isCableConnected() {
        return CableRepository.getInstance().findSelected() != null;
    }

    /**
     * EventBus calls this on the main thread, so the fragment transaction in showSyncFragment runs
     * on the UI thread.
     */
    public void onEventMainThread(SyncEvent syncEvent) {
        showSyncFragment();
    }

    private void showSyncFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        // SyncFragment is added on top of this screen rather than replacing it, and the back stack
        // entry lets Back remove it. commitAllowingStateLoss lets the commit proceed even after
        // the activity has saved its state, for example when an event arrives while the activity
        // is stopping.
        fragmentTransaction.add(R.id.container, new SyncFragment()).addToBackStack(null).commitAllowingStateLoss();
    }

    private void openBluetoothActivity() {
        Intent intent = new Intent(getActivity(), BluetoothActivity.class);
        Bundle bundle = new Bundle();
        // Tells BluetoothActivity that the sync was started from a diary entry.
        bundle.putSerializable("ENTRY_TYPE", SyncTarget.DIARY_ENTRY);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
    }

    @Override
    protected void attachKeyboard(View v) {
        // Touching the glucose row points the shared keyboard at the value field; any other id
        // leaves the focus unchanged.
        switch (v.getId()) {
            case R.id.glucose_layout:
                focusedEditText = glucoseVlaue;
                break;
        }
    }

    public Map<String, String> getEntryValues() {
        entryValues.clear();
        // Raw field text with no validation here; an empty field gives an empty string.
        entryValues.put("GLUCOSE_VALUE", glucoseVlaue.getText().toString());
        return entryValues;
    }

    @Override
    public CustomH2Keyboard getKeyboard() {
        return customH2Keyboard;
    }
}
