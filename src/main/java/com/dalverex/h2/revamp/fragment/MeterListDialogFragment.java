/*
 * Full-window dialog that lists every model of every brand known to MeterModelManager.
 * onActivityCreated turns each brand and model into a Meter and a display name, sorts both lists
 * and shows the names. Tapping a row either refuses a Bluetooth meter with a toast on a device
 * without BLE support, or sets AppPreferences.needsSettingSync and posts a CableListChangedEvent
 * carrying the meter. In that second case it also dismisses the dialog and logs the model name.
 * Views and clicks are wired by ButterKnife through MeterListDialogFragment_ViewBinding.
 */
package com.dalverex.h2.revamp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.CableListChangedEvent;
import com.dalverex.h2.model.Meter;
import com.dalverex.h2.model.Model;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeterListDialogFragment extends DialogFragment {

	private ArrayAdapter<String> adapter;
	/**
	 * Parallel to meters: onItemClick maps a row index of displayNames straight into meters.
	 * Because the two lists are sorted separately, they stay aligned only if Meter's natural order
	 * follows display name order.
	 */
	private List<String> displayNames = new ArrayList<String>();
	private List<Meter> meters = new ArrayList<Meter>();
	@BindView(R.id.list_item) ListView listView;
	@BindView(R.id.fake_action_bar) RelativeLayout fakeActionBar;
	/**
	 * Read once in onActivityCreated and checked on each tap.
	 */
	private boolean bluetoothSupported;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only when shown as a dialog; the screen view is logged on every onStart, so reopening or
		// returning to the app logs it again.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setBackgroundDrawable(null);
			Analytics.logScreenLegacy(getActivity(), "Meter_Models");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Remove the dialog title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view =  inflater.inflate(R.layout.h2_meter_list_view, container, false);
		// Binding must come before setFakeActionBarHeight, because fakeActionBar is null until
		// ButterKnife assigns it.
		ButterKnife.bind(this,view);
		setFakeActionBarHeight();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Brands in outer order and models in inner order, so one entry is added to each list per
		// model.
		for (String brandName : MeterModelManager.getInstance(getActivity()).getBrandNames()) {
			for (Model model : MeterModelManager.getInstance(getActivity()).getModelsForBrand(brandName)) {
				Meter meter = new Meter(brandName, model.getName(), model.getDisplayName(), MeterModelManager.getInstance(getActivity()).getReferNumber(brandName, model.getName()), model.isBluetooth());
				meters.add(meter);
				displayNames.add(meter.getDisplayName());
			}
		}

		bluetoothSupported = H2Utils.isBluetoothLeSupported();

		// Both lists are sorted only after the loop, once they are complete.
		Collections.sort(meters);
		Collections.sort(displayNames);

		adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_one_textview, displayNames);
		listView.setAdapter(adapter);
	}

	private void setFakeActionBarHeight() {
		// Sizes the placeholder bar to the real action bar height; the LinearLayout params assume
		// its parent in the layout is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, H2Utils.getActionBarHeight((Context) getActivity()));
		fakeActionBar.setLayoutParams(params);
	}

	@SuppressWarnings("unused")
	@OnItemClick(R.id.list_item)public void onItemClick(int i) {
		Meter meter = meters.get(i);
		boolean meterSupportBLE = meter.isBluetooth();
		// Refused only when the meter needs Bluetooth and the device lacks BLE support; a
		// non-Bluetooth meter is accepted on any device.
		if (bluetoothSupported == false && meterSupportBLE == true) {
			Toast.makeText(getActivity(), getString(R.string.not_support_ble), Toast.LENGTH_SHORT).show();
		} else {
			AppPreferences.needsSettingSync = true;
			CableListChangedEvent event = new CableListChangedEvent();
			event.setMeter(meter);
			EventBus.getDefault().post(event);
			dismiss();
			// Custom analytics parameter 1 carries the chosen model name.
			Map<Integer,String> map = new HashMap<>();
			map.put(1, meter.getModelName());
			trackEvent("model_name",map);
		}
	}

	/**
	 * The switch has only the cancel case, which closes the dialog and logs "close".
	 */
	@OnClick({R.id.txt_cancel}) public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_cancel:
				dismiss();
				trackEvent("close",null);
				break;
		}
	}

	/**
	 * A null params map logs a plain tap event; otherwise the map is sent as custom parameters.
	 */
	private void trackEvent(String action ,Map<Integer, String> params){
		if(params!=null){
			Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),"Meter_Models",Analytics.userAction,Analytics.tap, action,null, params);
		}else {
			Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),"Meter_Models",Analytics.userAction,Analytics.tap, action,null);
		}

	}
}
