/*
 * Shows and edits the user's meter model and sync method and, for Bluetooth meters or BLE cable
 * sync, lets the user pick one paired device from a list. onActivityCreated reads the ENTRY_TYPE
 * argument and the stored UserSetting, then refreshMeterView decides which sections to show.
 * CableListChangedEvent messages from EventBus re-render the screen after the chooser and scanner
 * dialogs change the meter or the paired lists. isBluetoothMeter sends clicks, item selection and
 * syncing down either the meter path (pairedMeters) or the cable path (pairedCables), and both
 * paths share one adapter. Leaving by back or by the complete button saves the setting if it
 * changed, starts a sync task for meters or cables, and finishes the activity.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.OptionsDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.CableListChangedEvent;
import com.dalverex.h2.event.CableListEventType;
import com.dalverex.h2.event.SyncEvent;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.dalverex.h2.model.Meter;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.adapter.sync.BluetoothItemAdapter;
import com.dalverex.h2.revamp.adapter.sync.BluetoothItemMode;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.MeterListDialogFragment;
import com.dalverex.h2.revamp.model.Choice;
import com.h2.data.cache.CableRepository;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.BaseProduct;
import com.h2.model.db.Cable;
import com.h2.model.db.UserMeter;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.ObjectUtils;
import com.h2.util.SerializationUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MeterSyncSettingsFragment extends CommonFragment {

    static final String TAG = MeterSyncSettingsFragment.class.getSimpleName();
    @BindView(R.id.txt_model_title)
    TextView mModelTitleTextView;
    @BindView(R.id.txt_model_name)
    TextView mModelNameTextView;
    @BindView(R.id.layout_sync_method)
    LinearLayout mMethodLayout;
    @BindView(R.id.txt_method_title)
    TextView mMethodTitleTextView;
    @BindView(R.id.txt_method_name)
    TextView mMethodNameTextView;
    @BindView(R.id.layout_bluetoon_section)
    LinearLayout mBluetoothSectionLayout;
    @BindView(R.id.txt_scan_device)
    TextView mScanDeviceTextView;
    @BindView(R.id.listview_bluetooth_items)
    ExpandableListView mBluetoothItemsListView;
    @BindView(R.id.txt_bluetooth_type_name)
    TextView mBluetoothTypeNameTextView;
    @BindView(R.id.txt_other_pair_option)
    TextView mOtherPairTextView;
    @BindView(R.id.btn_complete)
    CustomH2Button mCompleteButton;
    /**
     * The setting edited on this screen, read from AppPreferences in onActivityCreated;
     * saveUserSettingIfChanged compares it with a fresh read before writing it back.
     */
    UserSetting userSetting;
    /**
     * Stored meters with a MAC address for the current meter number, reloaded by refreshMeterView;
     * their selection flags are changed here, and the list is passed to the scanning dialog.
     */
    ArrayList<BaseProduct> pairedMeters = new ArrayList<BaseProduct>();
    /**
     * Stored cables with a MAC address, reloaded when the method is BLUETOOTH_CABLE, and passed to
     * the cable scanner dialog.
     */
    ArrayList<BaseProduct> pairedCables = new ArrayList<BaseProduct>();
    /**
     * Comes from the ENTRY_TYPE argument; DIARY_ENTRY and SETTINGS choose the action bar layout,
     * the exit animation and whether the complete button is shown.
     */
    private SyncTarget entryType;
    private CustomActionBar actionBar;
    /**
     * Stays null until the first non-empty meter or cable list is shown, then is reused for both
     * kinds.
     */
    private BluetoothItemAdapter adapter;
    /**
     * The one list handed to adapter, shared by the meter and cable views. It is refilled in
     * place rather than replaced, so the adapter created once keeps seeing the current items.
     */
    private ArrayList<BaseProduct> adapterItems = new ArrayList<BaseProduct>();
    /**
     * Set only in refreshMeterView when the model is complete, so it keeps its earlier value while
     * the model is incomplete.
     */
    private boolean isBluetoothMeter;
    /**
     * Created only for the two meter numbers handled in refreshMeterView, and used there to test
     * stored MAC addresses.
     */
    private com.evvezo.h2synclib.ble.SyncCable.BleConnect syncCable = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_meter_sync_settings, container, false);
        // Fills every @BindView field, so no view field may be touched before this call.
        ButterKnife.bind(this, root);
        mBluetoothItemsListView.setExpanded(true);
        return root;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before the first render so events sent from dialogs opened on this screen are
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // If the ENTRY_TYPE argument is missing, entryType is null, and the switch statements on
        // it throw a NullPointerException.
        entryType = (SyncTarget) getArguments().getSerializable("ENTRY_TYPE");
        userSetting = AppPreferences.getUserSetting();
        refreshMeterView(userSetting);
    }

    @Override
    public void onStart() {

        Analytics.logScreenLegacy(getActivity(), "Meter_Sync_Settings");
        super.onStart();
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_WITH_LR);
        switch (entryType) {
            case DIARY_ENTRY:
                actionBar.setCenterTitle(getString(R.string.meter_sync_settings));
                actionBar.setTitle(getString(R.string.cancel));
                actionBar.showBackButton(false);
                actionBar.hideLogo();
                actionBar.setFakeSpace();
                break;
            case SETTINGS:
                actionBar.setTitle(getString(R.string.meter_sync_settings));
                actionBar.showBackButton(true);
                actionBar.hideFakeSpace();
                break;
            default:
                break;
        }
        actionBar.setBackButtonClickListener(new MeterSyncSettingsClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        saveUserSettingIfChanged();
        if (isBluetoothMeter) {
            syncMeters();
        } else {
            syncCables();
        }
        getActivity().finish();
        switch (entryType) {
            case DIARY_ENTRY:
                getActivity().overridePendingTransition(0, R.anim.slide_down);
                break;
            case SETTINGS:
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
        trackEvent("back", null);
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshMeterView(final UserSetting userSetting) {
        // Outcomes: no meter gives the select prompt; an incomplete model gives the prompt plus
        // the not-supported dialog; a Bluetooth model reloads paired meters and shows the list;
        // any other model goes to setupNonBluetoothView.
        if (!userSetting.isEmptyUsermeter()) {
            // title
            mModelTitleTextView.setText(R.string.model);
            mMethodTitleTextView.setText(R.string.method);
            mMethodLayout.setVisibility(View.VISIBLE);
            mMethodNameTextView
                    .setTextColor(ContextCompat.getColor(getActivity(), R.color.setting_right_text_color));
            final Activity activity = getActivity();
            // Checked after the title updates, so those still happen; a missing or finishing
            // activity stops the rest, because MeterModelManager needs the activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            final MeterModelManager manager = MeterModelManager.getInstance(activity);
            // Without BLE the method text switches to unit_already_set_color, replacing the color
            // set just above.
            if (!H2Utils.isBluetoothLeSupported()) {// BLE not supported
                mMethodNameTextView.setTextColor(H2Application.getInstance().getResources()
                        .getColor(R.color.unit_already_set_color));
            }
            // content
            final String meterDisplayName = userSetting.getMeterDisplayName();
            if (manager.isModelComplete(userSetting.getMeterNumber())) {// model completed
                mModelNameTextView.setText(meterDisplayName);
                // refresh method section
                final int meterNumber = userSetting.getMeterNumber();
                isBluetoothMeter = manager.isBluetoothModel(meterNumber);// check bluetooth
                if (isBluetoothMeter) {
                    // Cleared first so that calling this again does not add the same meters twice.
                    CollectionUtils.clear(pairedMeters);
                    // For these two meter numbers, stored meters with a MAC address are deleted
                    // from the repository whenever needsPairing reports true for that address.
                    if (meterNumber == 32928 || meterNumber == 32784) {
                        syncCable = new com.evvezo.h2synclib.ble.SyncCable.BleConnect(getContext());
                        final UserMeterRepository repository = UserMeterRepository.getInstance();
                        final List<UserMeter> userMeterList = repository.findWithMacByRefer(meterNumber);
                        for (final UserMeter meter : userMeterList) {
                            final String macAddress = meter.getMacAddress();
                            if (syncCable.needsPairing(meterNumber, macAddress)) {
                                repository.delete(meter);
                            }
                        }
                    }
                    // Queried again after the deletions above, so deleted meters do not show up in
                    // the list.
                    final List<UserMeter> userMeterList = UserMeterRepository.getInstance()
                            .findWithMacByRefer(meterNumber);
                    for (final UserMeter meter : userMeterList) {
                        pairedMeters.add((BaseProduct) SerializationUtils.deepCopy(meter));
                    }
                    showBluetoothMeterView();
                } else {// not bluetooth meter
                    setupNonBluetoothView();
                }
            } else {
                showSelectMeterPrompt();
                showMeterNotSupported();
            }
        } else {// not selected yet
            showSelectMeterPrompt();
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so views can be changed here
     * directly.
     */
    public void onEventMainThread(final CableListChangedEvent event) {
        final CableListEventType eventType = event.getType();
        if (eventType == CableListEventType.PAIRED_METER_LIST) {
            showBluetoothMeterView();
        } else if (eventType == CableListEventType.PAIRED_CABLE_LIST) {
            showBluetoothCableView();
        } else {
            // Any other event type means a model was chosen; an event with no meter is ignored.
            final Meter meter = event.getMeter();
            if (meter != null) {
                userSetting.setMeterBrand(meter.getBranchName());
                userSetting.setMeterModel(meter.getModelName());
                userSetting.setMeterNumber(meter.getId());
                userSetting.setMeterDisplayName(meter.getDisplayName());
                final MeterModelManager manager = MeterModelManager.getInstance(getActivity());
                final int referNumber = meter.getId();
                // A Bluetooth model forces the BLUETOOTH method; any other model keeps whatever
                // method was already set, which setupNonBluetoothView then reads.
                if (manager.getModelByReferNumber(referNumber).isBluetooth()) {
                    userSetting.setSyncMethod(SyncMethod.BLUETOOTH.getValue());
                }
                refreshMeterView(userSetting);
            }
        }
    }

    private void showBluetoothMeterView() {
        // The method row is not clickable here because a Bluetooth meter has only one method.
        mMethodNameTextView.setText(getString(SyncMethod.BLUETOOTH.getLabelResId()));
        mMethodLayout.setClickable(false);
        mBluetoothSectionLayout.setVisibility(View.VISIBLE);
        mBluetoothTypeNameTextView.setText(getString(R.string.bluetooth_meter));
        if (CollectionUtils.isEmpty(pairedMeters)) {
            // empty pairedMeters
            mScanDeviceTextView.setVisibility(View.VISIBLE);
            mScanDeviceTextView.setText(R.string.scan_for_bluetooth_meter);
            mOtherPairTextView.setVisibility(View.GONE);
            mBluetoothItemsListView.setVisibility(View.GONE);
            // updateCompleteButton at the end runs after this, so for DIARY_ENTRY the button is
            // shown again and its enabled state is decided there.
            mCompleteButton.setVisibility(View.GONE);
        } else {
            // Sorted before being copied into adapterItems, so the rows are in the same order as
            // pairedMeters; onItemClick uses the row position as an index into pairedMeters.
            sortProducts(pairedMeters);
            if (adapter == null) {
                // addAll copies object references, so selection flags set on pairedMeters later
                // are the ones the adapter draws.
                adapterItems.addAll(pairedMeters);
                adapter = new BluetoothItemAdapter(getActivity(), adapterItems, BluetoothItemMode.PAIRED);
                mBluetoothItemsListView.setAdapter(adapter);
            } else {
                // Clearing and refilling keeps the same list object that the adapter was built
                // with.
                adapterItems.clear();
                adapterItems.addAll(pairedMeters);
            }
            // The sort is already done, so marking the first item does not move it; for example,
            // three meters with none selected leave index 0 selected.
            if (!hasSelectedProduct(pairedMeters)) {
                pairedMeters.get(0).setSelect(true);
            }
            mScanDeviceTextView.setVisibility(View.GONE);
            mBluetoothItemsListView.setVisibility(View.VISIBLE);
            mOtherPairTextView.setVisibility(View.VISIBLE);
            mOtherPairTextView.setText(R.string.pair_with_another_bluetooth_device);
            adapter.notifyDataSetChanged();
        }
        updateCompleteButton();
    }

    /* package */ final void setupNonBluetoothView() {
        // Unlike the Bluetooth meter view, the method row is clickable here so the method picker
        // can open.
        mMethodLayout.setClickable(true);
        if (!H2Utils.isBluetoothLeSupported()) {// BLE not supported
            // Without BLE, AUDIO is forced, because the other methods need BLE (see
            // isSyncSupported).
            userSetting.setSyncMethod(SyncMethod.AUDIO.getValue());
        }
        final String syncMethod = userSetting.getSyncMethod();
        LogUtils.logInfo(TAG, "setupNonBluetoothMeterView)Sync Method)" + syncMethod);
        // A method that matches none of these three branches, such as BLUETOOTH left from an
        // earlier Bluetooth model, changes no views here.
        if (TextUtils.isEmpty(syncMethod)) {// not selected yet
            mMethodNameTextView.setText(getActivity().getString(R.string.sync_please_select));
            mBluetoothSectionLayout.setVisibility(View.GONE);
            updateCompleteButton();
        } else if (syncMethod.equals(SyncMethod.BLUETOOTH_CABLE.getValue())) {// bluetooth cable pairing
            mMethodNameTextView.setText(getString(SyncMethod.BLUETOOTH_CABLE.getLabelResId()));
            mBluetoothSectionLayout.setVisibility(View.VISIBLE);
            // clear old data and refresh
            CollectionUtils.clear(pairedCables);
            // Each stored cable is added as a deep copy, in the same way refreshMeterView adds
            // meters.
            final List<Cable> cableList = CableRepository.getInstance().findWithMac();
            for (Cable cable : cableList) {
                pairedCables.add((BaseProduct) SerializationUtils.deepCopy(cable));
            }
            showBluetoothCableView();
        } else if (syncMethod.equals(SyncMethod.AUDIO.getValue())) {// audio synchronization
            mMethodNameTextView.setText(getString(SyncMethod.AUDIO.getLabelResId()));
            mBluetoothSectionLayout.setVisibility(View.GONE);
            updateCompleteButton();
        }
    }

    private void showBluetoothCableView() {
        // Works like showBluetoothMeterView with cable texts; it reuses the same adapter and
        // adapterItems, so switching paths replaces what the list shows.
        if (CollectionUtils.isEmpty(pairedCables)) {
            mScanDeviceTextView.setVisibility(View.VISIBLE);
            mScanDeviceTextView.setText(R.string.pair_with_ble_dongle);
            mOtherPairTextView.setVisibility(View.GONE);
            mBluetoothItemsListView.setVisibility(View.GONE);
            mCompleteButton.setVisibility(View.GONE);
        } else {
            // The sort order must match the adapter order, because onItemClick indexes
            // pairedCables by row position.
            sortProducts(pairedCables);
            if (adapter == null) {
                adapterItems.addAll(pairedCables);
                adapter = new BluetoothItemAdapter(getActivity(), adapterItems, BluetoothItemMode.PAIRED);
                mBluetoothItemsListView.setAdapter(adapter);
            } else {
                adapterItems.clear();
                adapterItems.addAll(pairedCables);
            }
            if (!hasSelectedProduct(pairedCables)) {
                pairedCables.get(0).setSelect(true);
            }
            mScanDeviceTextView.setVisibility(View.GONE);
            mBluetoothItemsListView.setVisibility(View.VISIBLE);
            mOtherPairTextView.setVisibility(View.VISIBLE);
            mOtherPairTextView.setText(R.string.pair_with_another_ble_dongle);
            adapter.notifyDataSetChanged();
        }
        updateCompleteButton();
    }

    private void showSelectMeterPrompt() {
        // Hides the method and Bluetooth sections but leaves the complete button as it was.
        mModelTitleTextView.setText(R.string.select_meter_model);
        mMethodLayout.setVisibility(View.GONE);
        mMethodTitleTextView.setText(R.string.select_sync_model);
        mBluetoothSectionLayout.setVisibility(View.GONE);
    }

    private void updateCompleteButton() {
        // The button appears only for DIARY_ENTRY; it starts disabled and is enabled only when the
        // check below passes.
        if (entryType == SyncTarget.DIARY_ENTRY) {
            mCompleteButton.setText(getString(R.string.complete));
            mCompleteButton.setVisibility(View.VISIBLE);
            mCompleteButton.setCoverEnabledState(false);
            final String syncMethod = userSetting.getSyncMethod();
            // Because && binds tighter than ||, this reads (method is AUDIO) or (some meter or
            // cable is selected and the method is not AUDIO). For example, BLUETOOTH_CABLE with
            // one selected cable is enabled, while an empty method with nothing selected stays
            // disabled.
            if (!TextUtils.isEmpty(syncMethod) && SyncMethod.AUDIO.getValue().equals(syncMethod)
                    || (hasSelectedProduct(pairedMeters) || hasSelectedProduct(pairedCables)) && !SyncMethod.AUDIO.getValue()
                    .equals(syncMethod)) {
                mCompleteButton.setCoverEnabledState(true);
            }
        } else {
            mCompleteButton.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.layout_model, R.id.layout_sync_method, R.id.txt_scan_device, R.id.txt_other_pair_option
    , R.id.btn_complete})
    public void onClick(View view) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        // One transaction is built for every button. It removes any fragment tagged "dialog" and
        // adds itself to the back stack, and only the branches that call DialogFragment.show
        // commit it.
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        switch (view.getId()) {
            case R.id.layout_model:
                final DialogFragment fragment = new MeterListDialogFragment();
                fragment.show(ft, "dialog");
                trackEvent("meter_model", null);
                break;
            case R.id.layout_sync_method:
                // Without BLE the click does nothing; setupNonBluetoothView has already forced
                // AUDIO in that case.
                if (H2Utils.isBluetoothLeSupported()) {// BLE supported
                    showMethodPicker(getString(R.string.method), buildSyncMethodItems());
                }
                break;
            case R.id.txt_scan_device:// scan meter/cable
                // The scan link and the other-pair link open the same dialogs; only the analytics
                // event names differ.
                if (isBluetoothMeter) {
                    showScanningBleDialog(ft);
                    trackEvent("scan_meter", null);
                } else {
                    showBleCableScannerDialog(ft);
                    trackEvent("pair_cable", null);
                }
                break;
            case R.id.txt_other_pair_option:// another meter/cable
                if (isBluetoothMeter) {
                    showScanningBleDialog(ft);
                    trackEvent("scan_another_meter", null);
                } else {
                    showBleCableScannerDialog(ft);
                    trackEvent("pair_another_cable", null);
                }
                break;
            case R.id.btn_complete:// complete button, only for diary_entry
                // When sync is not supported, isSyncSupported shows its own dialog and the screen
                // stays open.
                if (isSyncSupported()) {
                    saveUserSettingIfChanged();
                    LogUtils.logVerbose("MeterSyncSettingsFragment", "mIsBluetoothMeter" + isBluetoothMeter);
                    if (isBluetoothMeter) {
                        syncMeters();
                    } else {
                        syncCables();
                    }
                    // SyncEvent is posted before finishing, so whoever listens for it can start
                    // syncing with the setting just saved.
                    final SyncEvent syncEvent = new SyncEvent();
                    EventBus.getDefault().post(syncEvent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.slide_down);
                }
                break;
            default:
                break;
        }
    }

    private void showScanningBleDialog(final FragmentTransaction ft) {
        // Does nothing when no meter is set or sync is not supported; the same checks guard
        // showBleCableScannerDialog.
        if (!userSetting.isEmptyUsermeter() && isSyncSupported()) {
            final DialogFragment fragment = new ScanningBleDevicesDialogFragment();
            // set user setting data into arguments
            final Bundle arguments = new Bundle();
            // The setting and the current paired list travel as Serializable arguments under these
            // keys.
            arguments.putSerializable("com.h2.sync.user.setting", userSetting);
            arguments.putSerializable("com.h2.sync.paired.meters", pairedMeters);
            fragment.setArguments(arguments);
            fragment.show(ft, "dialog");
        }
    }

    private void showBleCableScannerDialog(final FragmentTransaction ft) {
        if (!userSetting.isEmptyUsermeter() && isSyncSupported()) {
            final DialogFragment fragment = new BleCableScannerDialogFragment();
            // set user setting data into arguments
            final Bundle arguments = new Bundle();
            arguments.putSerializable("com.h2.sync.user.setting", userSetting);
            arguments.putSerializable("com.h2.sync.paired.cables", pairedCables);
            fragment.setArguments(arguments);
            fragment.show(ft, "dialog");
        }
    }

    private void showMethodPicker(final String listTitle, final List<Choice> items) {
        // OptionsDialog is shown by itself, outside the fragment transaction;
        // SyncMethodSelectListener receives items so that a picked entry can be matched to its
        // Choice.
        final OptionsDialog optionsDialog = new OptionsDialog(getActivity(), items);
        optionsDialog.setListTitle(listTitle);
        optionsDialog.setItemSelectListener(new SyncMethodSelectListener(this, items));
        optionsDialog.setCancelListener(new SyncCallback(this));
        optionsDialog.show();
    }

    @OnItemClick(R.id.listview_bluetooth_items)
    public void onItemClick(final int position) {
        if (isBluetoothMeter) { //meter
            selectProduct(pairedMeters.get(position), pairedMeters);
            trackEvent("meter_in_paired_list", null);
        } else {// cable
            selectProduct(pairedCables.get(position), pairedCables);
            trackEvent("cable_in_paired_list", null);
        }
        adapter.notifyDataSetChanged();
    }

    private void selectProduct(final BaseProduct baseProduct, final List<BaseProduct> products) {
        // Selection is by MAC address: every product whose MAC equals the clicked one is selected
        // and all others are cleared. For example, with MACs A, B and C, clicking B leaves only B
        // selected.
        final String macAddress = baseProduct.getMacAddress();
        for (BaseProduct product : products) {
            if (product.getMacAddress().equals(macAddress)) {
                product.setIsSelect(true);
            } else {
                product.setIsSelect(false);
            }
        }
    }

    private List<Choice> buildSyncMethodItems() {
        final List<Choice> items = new ArrayList<Choice>();
        // Each Choice id is the method's position in SyncMethod.values(), so skipping BLUETOOTH
        // leaves a gap in the ids instead of shifting the later ones.
        for (int i = 0; i < SyncMethod.values().length; i++) {
            final SyncMethod syncMethod = SyncMethod.values()[i];
            // the bluetooth meter method is not offered as a choice
            if (syncMethod == SyncMethod.BLUETOOTH) {
                continue;
            }
            final String buildLabel = getString(syncMethod.getLabelResId());
            items.add(new Choice(i, buildLabel));
        }
        return items;
    }

    private void saveUserSettingIfChanged() {
        final MeterModelManager manager = MeterModelManager.getInstance(getActivity());
        // model completed and user setting changed
        if (manager.isModelComplete(userSetting.getMeterNumber()) && userSetting != null && !isUserSettingUnchanged()) {
            AppPreferences.saveUserSetting(userSetting, true);
        }
    }

    private boolean isUserSettingUnchanged() {
        // Reads the stored setting again and compares field by field: the method null-safely,
        // display name, brand and model with equals, and the meter number with ==. For example, if
        // only the method changed from AUDIO to BLUETOOTH_CABLE, this returns false and the
        // setting is saved.
        final UserSetting oldSetting = AppPreferences.getUserSetting();
        boolean noChanged = false;
        if (!userSetting.isEmptyUsermeter()) {
            final String newMethod = userSetting.getSyncMethod();
            final String oldMethod = oldSetting.getSyncMethod();
            noChanged = ObjectUtils.isEqual(newMethod, oldMethod)
                    && userSetting.getMeterDisplayName().equals(oldSetting.getMeterDisplayName())
                    && userSetting.getMeterBrand().equals(oldSetting.getMeterBrand())
                    && userSetting.getMeterModel().equals(oldSetting.getMeterModel())
                    && userSetting.getMeterNumber() == oldSetting.getMeterNumber();
        } else {
            // With no meter chosen, the setting counts as unchanged, so nothing is saved.
            noChanged = true;
        }
        return noChanged;
    }

    /**
     * Does nothing when no meters are listed on screen. Otherwise MeterSyncTask gets the stored
     * meters with MAC addresses plus empty save and add lists.
     */
    private void syncMeters() {
        if (CollectionUtils.isNotEmpty(pairedMeters)) {
            final UserMeterRepository userMeterRepository = UserMeterRepository.getInstance();
            final List<UserMeter> cacheMeters = userMeterRepository.findWithMac();
            final List<BaseProduct> saveList = new ArrayList<BaseProduct>();
            final List<BaseProduct> addList = new ArrayList<BaseProduct>();
            final UnlistedProductFilter unlistedProductFilter = new UnlistedProductFilter(this, cacheMeters);
            final MeterSyncTask task = new MeterSyncTask(this, saveList, cacheMeters, unlistedProductFilter,
                    addList);
            task.execute();
        }
    }

    /**
     * Does nothing when no cables are listed on screen. Otherwise CableSyncTask gets the stored
     * cables plus empty save and add lists.
     */
    private void syncCables() {
        if (CollectionUtils.isNotEmpty(pairedCables)) {
            final List<Cable> listedCables = CableRepository.getInstance().findWithMac();
            final List<BaseProduct> saveList = new ArrayList<BaseProduct>();
            final List<BaseProduct> addList = new ArrayList<BaseProduct>();
            final UnlistedItemFilter unlistedItemFilter = new UnlistedItemFilter(this, listedCables);
            final CableSyncTask cableSyncTask = new CableSyncTask(this, saveList, listedCables, unlistedItemFilter,
                    addList);
            cableSyncTask.execute();
        }
    }

    private void sortProducts(List<BaseProduct> products) {
        // Sorts in place using ProductSelectedComparator; this order sets both the on-screen order
        // and the index onItemClick uses.
        final Comparator<BaseProduct> comparator = new ProductSelectedComparator(this);
        Collections.sort(products, comparator);
    }

    private boolean hasSelectedProduct(final List<BaseProduct> products) {
        // An empty list gives false; the loop stops at the first selected product.
        boolean hasSelect = false;
        for (final BaseProduct product : products) {
            if (product.isSelect()) {
                hasSelect = true;
                break;
            }
        }
        return hasSelect;
    }

    /**
     * Audio needs no BLE. Cable sync and Bluetooth meters do. Examples: a non-Bluetooth meter on
     * AUDIO without BLE gives true; a Bluetooth meter without BLE gives false and shows the
     * dialog.
     */
    private boolean isSyncSupported() {
        boolean supported = false;
        // Because && binds tighter than ||, this reads (non-Bluetooth meter on AUDIO) or
        // ((non-Bluetooth meter on BLUETOOTH_CABLE, or Bluetooth meter) and BLE supported). For
        // example, BLUETOOTH_CABLE without BLE gives false, and a non-Bluetooth meter with no
        // method chosen also gives false, even when BLE is present.
        if (!isBluetoothMeter && SyncMethod.AUDIO.getValue().equals(userSetting.getSyncMethod()) // audio sync
                || (!isBluetoothMeter && SyncMethod.BLUETOOTH_CABLE.getValue()
                .equals(userSetting.getSyncMethod()) // bluetooth cable
                || isBluetoothMeter) && H2Utils.isBluetoothLeSupported()) { // cable and meter sync need BLE
            supported = true;
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            DialogHelper.showDialog(getActivity(), 0, getString(R.string.not_support_ble), R.string.close, null);
        }
        return supported;
    }

    private void showMeterNotSupported() {
        // Called from refreshMeterView when the chosen model is not complete.
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper.showDialog(activity, 0, activity.getString(R.string.meter_not_support),
                R.string.okay_i_got_it, null);
    }

    final void trackEvent(final String param, final Map extraParams) {
        // Every call in this class passes null, so they all reach logEventLegacy; both branches
        // log a tap under the Meter_Sync_Settings screen.
        if (extraParams != null) {
            Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), "Meter_Sync_Settings",
                    Analytics.userAction, Analytics.tap, param, null, extraParams);
        } else {
            Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "Meter_Sync_Settings",
                    Analytics.userAction, Analytics.tap, param, null);
        }
    }
}
