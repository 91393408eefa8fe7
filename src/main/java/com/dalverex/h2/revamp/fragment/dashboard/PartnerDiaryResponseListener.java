/*
 * Handles the partner-diary response. On success it stores the partner's settings, custom
 * medicines, exercises and foods, and the diary list, then reloads the dashboard. A non-zero
 * status and any exception thrown while parsing both end in the same error dialog. Both paths
 * leave the screen through goBack, whether the user taps close or cancels.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Activity;
import android.app.Dialog;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.DialogHelper;
import com.h2.medication.MedicationCatalog;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.food.FoodListManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PartnerDiaryResponseListener implements com.android.volley.Response.Listener<JSONObject> {
  final DashBoardWrapperFragment fragment;

  PartnerDiaryResponseListener(DashBoardWrapperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      // Only status 0 counts as success. Missing "status", "data", "custom_medicines" or
      // "settings" keys throw a JSONException and reach the catch block.
      if (0 == response.getInt("status")) {
        JSONObject jsonObject = response.getJSONObject("data");
        JSONArray customMedicines = jsonObject.getJSONArray("custom_medicines");
        JSONObject settingsJson = jsonObject.getJSONObject("settings");
        // The settings' dates are parsed with this exact pattern, so a date in another format
        // fails here and falls into the error path.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").create();
        fragment.friendSetting = gson.fromJson(settingsJson.toString(), UserSetting.class);
        List<Medicine> medicineList = ApiResponseParser.parseMedicines(customMedicines);
        // The cast requires parseMedicines to return an ArrayList; any other List type throws here
        // and reaches the catch block.
        MedicationCatalog.getInstance().cacheOralMedicines((ArrayList<Medicine>) medicineList);
        // optJSONArray returns null rather than throwing when the key is absent, so a missing
        // custom_diary_tags does not fail at this step.
        ExerciseCatalog.setCustomExercises(ApiResponseParser.parseCustomExercises(
            jsonObject.optJSONArray("custom_diary_tags")));
        FoodListManager.getInstance().setPartnerCustomFoodList(ApiResponseParser.parseCustomFoods(jsonObject.optJSONArray("custom_diary_tags")));
        // partnerDiaries is assigned before reloadDiaries and loadData run. DiaryListLoadTask and
        // GlucoseDataLoadTask read this field whenever a user is set.
        fragment.partnerDiaries = ApiResponseParser.parseDiaryList(response, true);
        fragment.reloadDiaries();
        fragment.loadData();
        fragment.loadingDialog.dismissDialog();
      } else {
        fragment.loadingDialog.dismissDialog();
        Activity activity = fragment.getActivity();
        // No dialog is shown when the fragment is detached or its activity is finishing. Only the
        // loading dialog is closed.
        if (activity != null && !activity.isFinishing()) {
          Dialog errorDialog = DialogHelper.showDialog(activity, 0,
              fragment.getResources().getString(R.string.fetch_partner_diary_error_msg),
              R.string.close, new PartnerDiaryRetryClickListener1(this));
          errorDialog.setOnCancelListener(new PartnerDiaryCancelListener1(this));
        }
      }
    } catch (Exception e) {
      // Every exception, including one thrown mid-way through the success path, closes the loading
      // dialog and shows the same error as a non-zero status.
      e.printStackTrace();
      fragment.loadingDialog.dismissDialog();
      Activity activity = fragment.getActivity();
      if (activity != null && !activity.isFinishing()) {
        Dialog errorDialog = DialogHelper.showDialog(activity, 0,
            fragment.getResources().getString(R.string.fetch_partner_diary_error_msg),
            R.string.close, new PartnerDiaryRetryClickListener2(this));
        errorDialog.setOnCancelListener(new PartnerDiaryCancelListener2(this));
      }
    }
  }
}
