/*
 * Loads built-in exercise categories from a bundled JSON asset into two id-keyed maps, keeps a
 * process-wide list of the user's custom exercises, sends unsent custom exercise changes to the
 * server and builds burned-calorie text. Each new instance parses the asset again, while the
 * custom exercise list is static and shared by all instances. uploadPendingExercises reads the
 * saved custom exercises, sends a delete for inactive ones and an update with picture for the
 * rest, and hands the whole list to the callbacks, which mark one exercise uploaded and save the
 * list again.
 */
package com.h2.medication.exercise;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.exercise.CustomExercise;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseCatalog {
    private SparseArray<Exercise> intensityExercises;
    private SparseArray<Exercise> otherExercises;
    /**
     * Shared by all instances; setCustomExercises refills it in place, so a list obtained earlier
     * from getCustomExercises sees the new contents.
     */
    private static List<CustomExercise> customExercises = new ArrayList<CustomExercise>();

    public ExerciseCatalog() {
        intensityExercises = new SparseArray<Exercise>();
        otherExercises = new SparseArray<Exercise>();
        loadCategories();
    }

    /**
     * Works on the persisted list, not the static in-memory one.
     */
    public static void uploadPendingExercises() {
        List<CustomExercise> customExercises = AppPreferences.getCustomExercises();
        if (customExercises.size() > 0) {
            for (CustomExercise customExercise : customExercises) {
                // Exercises already marked uploaded are skipped; the flag is set only by a
                // callback on a successful reply.
                if (customExercise.hasUploaded) {
                    continue;
                }
                if (customExercise.getStatus().equals("inactive")) {
                    Context context = H2Application.getInstance().getApplicationContext();
                    // Offline, the loop stops at the first pending inactive exercise, leaving it
                    // and every exercise after it, active ones included, for a later run.
                    if (!NetworkUtils.isConnected(context)) {
                        break;
                    }
                    ResultCallback<SimpleResponse> callback = 
                            new CustomExerciseUploadCallback(customExercise, customExercises);
                    ApiErrorListener errorListener = new DeleteErrorListener();
                    H2Api.deleteRecord(context, customExercise.getId(), callback, errorListener);
                } else {
                    try {
                        String pictureUrl = customExercise.getPictureUrl();
                        // Null or empty picture URL counts as an unchanged picture.
                        boolean isPictureUnmodified = (TextUtils.isEmpty(pictureUrl));
                        JSONObject data =
                                ApiResponseParser.customExerciseToJson(customExercise, isPictureUnmodified);
                        ResultCallback<SimpleResponse> callback = 
                                new CustomExerciseMergeCallback(customExercise, customExercises);
                        ApiErrorListener errorListener = new UpdateErrorListener();
                        
                        H2Api.putDiaryWithFile(H2Application.getInstance().getApplicationContext(), 
                                customExercise.getId(),
                                customExercise.getPictureUrl(), data, callback, errorListener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Returns the shared list itself.
     */
    public static List<CustomExercise> getCustomExercises() {
        return customExercises;
    }
    public static void setCustomExercises(List<CustomExercise> exercises) {
        customExercises.clear();
        customExercises.addAll(exercises);
    }

    public static String getBurnedCaloriesText(Float weight, List<Exercise> exerciseList) {
        
        String burnedCalories = "";
        // Null or -1 weight gives the no-weight message instead of a number.
        if ((weight == null) || (weight == -1)) {
            burnedCalories = H2Application.getInstance()
                          .getApplicationContext().getString(R.string.exercise_burned_no_weight);
        }
        else {
            double totalBurnedCalories = 0;
            for (Exercise e : exerciseList) {
                if (e.isSelected()) {
                    double met = e.getMet();
                    // A MET of 0 falls back to the MET of the exercise's intensity.
                    if (met == 0) {
                        met = e.getIntensity().getMet();
                    }
                    // Duration divided by 60, times MET, times weight: duration 30, MET 8 and
                    // weight 60 give 0.5 × 480 = 240. Unselected exercises add nothing.
                    totalBurnedCalories += e.getDuration() / 60.0 * (met * weight);
                }
            }
            burnedCalories = 
                H2Application.getInstance().getApplicationContext().
                			  getString(R.string.exercise_burned, 
                					    H2Utils.formatTrimmedDecimal(H2Utils.roundDouble(totalBurnedCalories, 0)));
        }
        
        return burnedCalories;
    }
    
    
    private void loadCategories() {
        JSONObject json;
        try {
            json = new JSONObject(
                    H2Utils.readAssetText("exercise_category_list.json"));
            JSONArray arr = json.getJSONArray("categories");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.getJSONObject(i);
                Exercise e = new Exercise();

                // optInt gives 0 when "id" is absent.
                e.setId(jo.optInt("id"));

                String iconName = jo.optString("icon_name");
                int resId = H2Utils.getDrawableId(iconName);
                
                // A zero resource id leaves the icon unset; the big icon uses the same name with
                // "_s" appended.
                if (resId != 0) {
                    e.setTagIcon(resId);
                }
                resId = H2Utils.getDrawableId(iconName + "_s");
                if (resId != 0) {
                    e.setBigIcon(resId);
                }
                
                resId = H2Utils.getStringResourceId(jo.optString("name"));
                if (resId != 0) {
                    e.setName(resId);
                }
                
                e.setSort(jo.optInt("sort"));
                // optDouble gives NaN when "met" is absent.
                e.setMet(jo.optDouble("met"));

                String intensity = jo.optString("intensity");
                // Entries with a non-empty intensity go to the intensity map and all others to the
                // other map; a repeated id overwrites the earlier entry.
                if (!TextUtils.isEmpty(intensity)) {
                    e.setIntensity(intensity);
                    intensityExercises.put(e.getId(), e);
                } else {
                    otherExercises.put(e.getId(), e);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SparseArray<Exercise> getIntensityExercises() {
        return intensityExercises;
    }
    
    public SparseArray<Exercise> getOtherExercises() {
        return otherExercises;
    }

    public Exercise findExercise(int exerciseId, boolean isNew) {
        List<CustomExercise> customExerciseList;
        
        // New exercises are looked up in the in-memory list, existing ones in the persisted list.
        if (isNew) {
            customExerciseList = getCustomExercises();
        }
        else {
            customExerciseList = AppPreferences.getCustomExercises();
        }
        // A custom exercise with a matching id takes precedence over a built-in one; null comes
        // back if neither matches.
        for (CustomExercise customExercise : customExerciseList) {
            if (customExercise.getId() == exerciseId) {
                return customExercise;
            }
        }
        Exercise exercise = getIntensityExercises().get(exerciseId);
        if (exercise == null) {
            exercise = getOtherExercises().get(exerciseId);
        }
        
        return exercise;
    }

    public static int getExerciseName(int id) throws NullPointerException {
        // Parses the asset again on every call and looks only in the intensity map, so an id found
        // only in the other map, or nowhere, throws NullPointerException.
        SparseArray<Exercise> dataList = new ExerciseCatalog().getIntensityExercises();
        Exercise e = dataList.get(id);
        return e.getName();
    }
    

}
