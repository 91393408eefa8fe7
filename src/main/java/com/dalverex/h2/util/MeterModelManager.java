package com.dalverex.h2.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.model.Model;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton of meter models read from the device.json asset, keyed by brand and
 * then model name, both in sorted order.
 */
@Deprecated public class MeterModelManager {
	private static MeterModelManager instance = null;
	private TreeMap<String, TreeMap<String, Model>> modelsByBrand;
	private Context context;

	private Map<Integer, Map<String, Integer>> referNumberMap = new HashMap<Integer, Map<String, Integer>>();

	private MeterModelManager(Context context) {
		this.context = context;

		// extract json
		JSONObject device = null;
		// A JSON error stops parsing and is only printed; brands read before it stay loaded.
		try {
			modelsByBrand = new TreeMap<String, TreeMap<String, Model>>();
			device = new JSONObject(readDeviceJson(context));
			JSONArray brandJsonArray = device.getJSONArray("meters");

			for(int i=0; i<brandJsonArray.length(); i++) {
				JSONObject brand = brandJsonArray.getJSONObject(i);
				Log.i("json", "name:" +brand.get("brand"));

				// Accepts the models as an array or as a string holding the array's JSON.
				JSONArray models = new JSONArray(brand.getString("models"));

				TreeMap<String, Model> modelsMap = new TreeMap<String, Model>();

				for(int j=0; j<models.length(); j++) {
					JSONObject modelJson = models.getJSONObject(j);

					// Only models marked for android are kept; a missing flag throws and stops
					// parsing.
					if(modelJson.getBoolean("android")) {
						Model model = new Model();
						Map<String, String> displayNameMap = new HashMap<String, String>();

						// get brand json
						model.setBrandName(brand.getString("brand"));

						// get model json
						model.setName(modelJson.getString("name"));

						// initial model display_name and refer_number
						JSONObject displayNames = modelJson.getJSONObject("display_names");
						Iterator<String> iter = displayNames.keys();
						while(iter.hasNext()) {
							String key = iter.next();
							displayNameMap.put(key, displayNames.getString(key));
						}

						model.setDisplayNameMap(displayNameMap);

						model.setReferNumber(modelJson.getInt("number"));
						// A missing bluetooth flag reads as false.
						model.setIsBluetooth(modelJson.optBoolean("bluetooth"));

						// A repeated model name replaces the earlier model within the brand.
						modelsMap.put(modelJson.getString("name"), model);

						Log.i(modelJson.getString("name"), "number:" + modelJson.getInt("number"));
					}
				}
				// A repeated brand replaces all models of the earlier entry.
				modelsByBrand.put(brand.getString("brand"), modelsMap);
			}
		} catch (JSONException e) {e.printStackTrace();}
	}

	/**
	 * Created without locking on the first call; the context from that call is kept and later ones
	 * are ignored.
	 */
	public static MeterModelManager getInstance(Context context) {
		if(instance == null) {
			instance = new MeterModelManager(context);
		}

		return instance;
	}

	public String[] getBrandNames() {
		// convert modelsByBrand.keySet() to a string array
		String[] brandNameArray = new String[modelsByBrand.keySet().size()];
		brandNameArray = modelsByBrand.keySet().toArray(brandNameArray);

		return brandNameArray;
	}

	/**
	 * The brand must be one of getBrandNames(); an unknown brand throws NullPointerException.
	 * Models come in name order.
	 */
	public List<Model> getModelsForBrand(String brand) {
		TreeMap<String, Model> modelsForBrand = modelsByBrand.get(brand);

		Log.i("getAllModel", "size: " + modelsForBrand.keySet().size());

		// convert modelsForBrand.values() to a list sorted by model name
		List<Model> sortedModelList = new ArrayList<Model>();

		for(Model model : modelsForBrand.values()) {
			sortedModelList.add(model);
		}

		return  sortedModelList;
	}

	/**
	 * Returns the first match in brand, then model name order; an unknown number gives a new empty
	 * Model, never null.
	 */
	public Model getModelByReferNumber(int referNumber) {
		Model ret = new Model();

		for(String brand : modelsByBrand.keySet()) {
			for(String model : modelsByBrand.get(brand).keySet()) {
				if((modelsByBrand.get(brand).get(model).getReferNumber()) == referNumber) {
					ret = modelsByBrand.get(brand).get(model);
					return ret;
				}
			}
		}

		return ret;
	}

	/**
	 * Looks up the string resource with the sync instructions for a meter model.
	 * @param referNumber refer number of the glucose device
	 * @param syncMethod value of the sync method
	 * @return string resource id, or 0 if none was found
	 */
	public int getInstructionResId(int referNumber, String syncMethod) {
		int resId = 0;

		String params = "";

		// syncMethod must not be null. For BLUETOOTH_CABLE and number 144 the resource name is
		// instruction_144_ble_dongle.
		if(syncMethod.equals(SyncMethod.BLUETOOTH_CABLE.getValue())) {
			params = "instruction_" + referNumber + "_ble_dongle";
		} else if(syncMethod.equals(SyncMethod.AUDIO.getValue())) {
			params = "instruction_" + referNumber + "_cable";
		}

		resId = H2Utils.getStringResourceId(params);

		if(resId == 0) {
			// For BLUETOOTH the name tried is instruction_<number>_ble.
			if(syncMethod.equals(SyncMethod.BLUETOOTH.getValue())) {
				params = "instruction_" + referNumber + "_ble";
				resId = H2Utils.getStringResourceId(params);
			}

			if(resId == 0) {
				// fall back to the instructions of model 144
				if(syncMethod.equals(SyncMethod.BLUETOOTH_CABLE.getValue())) {
					resId = R.string.instruction_144_ble_dongle;
				} else if(syncMethod.equals(SyncMethod.AUDIO.getValue())) {
					resId = R.string.instruction_144_cable;
				}
			}
		}

		return resId;
	}

	// From brand and model string to get response's refer number
	public int getReferNumber(String brand, String model) {
		// Stays -1 when the brand or model is unknown.
		int ret = -1;

		try {
			ret = modelsByBrand.get(brand).get(model).getReferNumber();
		} catch (Exception e) {}

		return ret;
	}

	// read device.json from the assets
	private String readDeviceJson(Context context) {
		// Returns null when the asset cannot be opened or read.
		String ret = null;

		try {
			InputStream is = context.getAssets().open("device.json");

			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			ret = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Check whether a glucose device is BLE model or not.
	 * @param reference_number: Refer num code from already synced glucose device.
	 * @return Check result in boolean with true as BLE and false as cable
	 */
	public boolean isBluetoothModel(int reference_number) {
		return getModelByReferNumber(reference_number).isBluetooth();
	}

	/**
	 * Check if a glucose device model is complete, which means it has all basic info.
	 * Incomplete result may lead to null pointer exception at UI.
	 */
	public boolean isModelComplete(int reference_number) {
		Model model = getModelByReferNumber(reference_number);

		return !TextUtils.isEmpty(model.getDisplayName()) &&
				!TextUtils.isEmpty(model.getBrandName()) &&
				!TextUtils.isEmpty(model.getName());
	}

	/**
	 * Some glucose device requires user to follow certain steps to pair with mobile
	 */
	public boolean requiresPairingNotice(int referNumber) {
		// Keep in step with getPairingNoticeText, which also has text for 0x803C and 0x803B.
		switch (referNumber) {
			case 0x8010:
			case 0x80A0:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Return user instructions to pair with glucose device
	 * @param referNumber refer number of the glucose device
	 * @return instruction string or null
	 */
	public String getPairingNoticeText(int referNumber) {
		// Returns null for numbers without pairing text.
		switch (referNumber) {
			case 0x8010:
				// AvivaConnect
				return context.getString(R.string.aviva_connect_pair_inst);
			case 0x803C:
				// BTM Solus PRO
				return context.getString(R.string.notice_pairing_BTM_SOLUS_PRO);
			case 0x80A0:
				// TrueMetrix
				return context.getString(R.string.true_metrix_pair_inst);
			case 0x803B:
				return context.getString(R.string.notice_pairing_FORA_GD40);
			default:
				return null;
		}
	}
}
