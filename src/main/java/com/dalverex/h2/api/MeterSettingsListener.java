/*
 * Turns a meter settings reply into a UserSetting and passes it to the callback. On status 0 it
 * adds the meter's refer number, display name, brand and model from MeterModelManager to the data
 * object, settles the sync method, and then maps data to UserSetting with Gson. For any other
 * status, or a JSONException, the callback is not called.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response;
import com.dalverex.h2.model.Model;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

final class MeterSettingsListener implements Response.Listener<JSONObject> {

    final Context context;

    final ResultCallback callback;

    MeterSettingsListener(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int statusCode = response.getInt("status");
            if (statusCode == 0) {
                JSONObject data = response.getJSONObject("data");
                JSONObject meter = data.getJSONObject("meter");
                MeterModelManager meterModelManager = MeterModelManager.getInstance(context);
                // getInt throws when refer_number is missing inside meter, which ends the handler
                // before the callback.
                Model meterModel = meterModelManager.getModelByReferNumber(meter.getInt("refer_number"));
                // Copied out of the nested meter object into data, since data is what Gson maps
                // onto UserSetting.
                data.put("refer_number", meter.optInt("refer_number"));

                data.put("meter_displayName", meterModel.getDisplayName());
                data.put("meter_brand", meterModel.getBrandName());
                data.put("meter_model", meterModel.getName());
                String syncMethod = meter.optString("sync_method");
                // Update ble usable state to audio if phone is not support ble
                if (SyncMethod.BLUETOOTH.getValue().equals(syncMethod) && !H2Utils.isBluetoothLeSupported()) {
                    syncMethod = SyncMethod.AUDIO.getValue();
                    data.put("sync_method", syncMethod);
                } else {
                    data.put("sync_method", meter.optString("sync_method"));
                }

                GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                Gson gson = gsonBuilder.create();
                UserSetting result = gson.fromJson(data.toString(), UserSetting.class);
                // autoBackup is set to true whatever the reply contained.
                result.autoBackup = true;
                callback.onResult(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
