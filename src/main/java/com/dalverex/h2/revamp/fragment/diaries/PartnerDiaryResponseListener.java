/*
 * Handles the partner diary API response. On status 0 it reads the partner's settings into the
 * fragment, puts the custom medicines, exercises and foods into their shared catalogs, parses the
 * diary list into the fragment and loads it. On any other status, or if a step throws, it shows an
 * error dialog whose close button or cancel sends the fragment back. The loading dialog is
 * dismissed in every branch.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Activity;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.medication.MedicationCatalog;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.food.FoodListManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PartnerDiaryResponseListener implements com.android.volley.Response.Listener<JSONObject>
{
	final DiaryWrapperFragment fragment; 
	
	PartnerDiaryResponseListener(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		try {
			if(response.getInt("status") == 0){
				final JSONObject dataObj = response.getJSONObject("data");

				final JSONArray customMedicines = dataObj.getJSONArray("custom_medicines");
				final JSONObject settingJSON = dataObj.getJSONObject("settings");
				// Dates inside the settings object must match this pattern. A date that does not
				// match makes fromJson throw, which lands in the catch below.
				final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").create();
				fragment.friendSetting = gson.fromJson(settingJSON.toString(), UserSetting.class);

				final List<Medicine> oraList = ApiResponseParser.parseMedicines(customMedicines);
				MedicationCatalog.getInstance().cacheOralMedicines((ArrayList)oraList);
				// Custom exercises and custom foods are both parsed from the same
				// custom_diary_tags array. optJSONArray returns null when the key is absent,
				// whereas getJSONArray above throws.
				ExerciseCatalog.setCustomExercises(ApiResponseParser.parseCustomExercises(dataObj.optJSONArray("custom_diary_tags")));
				FoodListManager.getInstance().setPartnerCustomFoodList(ApiResponseParser.parseCustomFoods(dataObj.optJSONArray("custom_diary_tags")));
				// The diary list is parsed from the whole response, not from dataObj. loadDiaries
				// runs only after friendSetting and the catalogs are set.
				fragment.diaries = ApiResponseParser.parseDiaryList(response, true);
				fragment.loadDiaries();

				fragment.loadingDialog.dismissDialog();
			}else{
				fragment.loadingDialog.dismissDialog();
				// show error message
				final Activity activity = fragment.getActivity();
				// Avoids showing a dialog on a detached or closing activity. The fragment then
				// stays where it is, with no dialog.
				if(null != activity && !activity.isFinishing())
				{
					DialogHelper.showDialog(activity,
							0,
							fragment.getResources().getString(R.string.fetch_partner_diary_error_msg),
							R.string.close, new PartnerDiaryCloseClickListener(this)).setOnCancelListener(new PartnerDiaryCancelListener(this));
				}
			}
		} catch (Exception e) {
			// Any JSON or parse failure from the success branch ends up here, including a missing
			// status key. The loading dialog may therefore be dismissed a second time.
			e.printStackTrace();
			fragment.loadingDialog.dismissDialog();
			// show error message
			final Activity activity = fragment.getActivity();
			if(null != activity && !activity.isFinishing())
			{
				DialogHelper.showDialog(activity,
						0,
						fragment.getResources().getString(R.string.fetch_partner_diary_error_msg),
						R.string.close, new PartnerDiaryErrorClickListener(this)).setOnCancelListener(new PartnerDiaryDialogCancelListener(this));
			}

		}
	}
}
