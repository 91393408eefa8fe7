/*
 * Serializes a Diary into one JSON object using Gson's streaming writer. Most scalar fields are
 * written only when non-null. The unit, insulin, oral medicine and custom medicine keys are always
 * written, as an empty string or an empty object when there is nothing to send. Food and exercise
 * fields hold JSON object text, which setContentToObject re-parses and copies key by key, turning
 * values into doubles for foods and ints for sports.
 */
package com.dalverex.h2.model;

import android.text.TextUtils;

import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryTypeAdapter extends TypeAdapter<Diary> {

    @Override
    public Diary read(JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public void write(JsonWriter jsonWriter, Diary diary) throws IOException {
        // With null serialization on, a name followed by a null value is kept as "name": null
        // instead of being dropped with its name.
        jsonWriter.setSerializeNulls(true);
        jsonWriter.beginObject();
        if (diary.getDiaryId() != null) {
            jsonWriter.name("diary_id").value(diary.getDiaryId());
        }


        if (diary.getState() != null) {
            jsonWriter.name("state").value(diary.getState());
        }

        if (diary.getMeal() != null) {
            jsonWriter.name("meal_type").value(diary.getMeal());
        }


        if (diary.getTzOffset() != null) {
            jsonWriter.name("tzoffset").value(diary.getTzOffset());
        }

        if (diary.getGlucoseValue() != null) {
            jsonWriter.name("glucose_value").value(diary.getGlucoseValue());
        }

        if (diary.getRecordedAt() != null) {
            // The date is turned into text by H2Utils.formatIsoDate before it is written, so the
            // JSON carries a string rather than a number.
            jsonWriter.name("recorded_at").value(H2Utils.formatIsoDate(diary.getRecordedAt()));
        }
        if (diary.getDetail() != null) {
            jsonWriter.name("detail").value(diary.getDetail());
        }

        // The unit key is always present; a null unit is sent as "" so the output shape does not
        // depend on the unit.
        if (diary.getUnit() != null) {
            jsonWriter.name("unit").value(diary.getUnit());
        } else {
            jsonWriter.name("unit").value("");
        }

        if(diary.getSportDuration() != null) {
            jsonWriter.name("sport_duration").value(diary.getSportDuration());
        }

        // TextUtils.isEmpty is true for both null and "", so either case leaves the foods key out
        // entirely.
        if (!TextUtils.isEmpty(diary.getFoodArray())) {
            jsonWriter.name("foods");
            // Passing true writes each food amount as a double, keeping fractional servings such
            // as 1.5.
            setContentToObject(jsonWriter, diary.getFoodArray(), true);
        }

        if (!TextUtils.isEmpty(diary.getCustomFoodArray())) {
            jsonWriter.name("custom_foods");
            setContentToObject(jsonWriter, diary.getCustomFoodArray(), true);
        }

        if (!TextUtils.isEmpty(diary.getExerciseArray())) {
            jsonWriter.name("sports");
            // Passing false writes each sport value through optInt, so a stored 30.7 is sent as
            // 30.
            setContentToObject(jsonWriter, diary.getExerciseArray(), false);
        }

        if (!TextUtils.isEmpty(diary.getCustomExerciseArray())) {
            jsonWriter.name("custom_sports");
            setContentToObject(jsonWriter, diary.getCustomExerciseArray(), false);
        }

        if (diary.getFeelings() != null && diary.getFeelings().length > 0) {
            jsonWriter.name("feelings");
            jsonWriter.beginArray();
            // Only each feeling's id is sent, for example feelings 3 and 7 give "feelings": [3,
            // 7].
            for (Feeling feeling : diary.getFeelings()) {
                jsonWriter.value(feeling.getId());
            }
            jsonWriter.endArray();
        }
        if (diary.getCarb() != null) {
            jsonWriter.name("carbs").value(diary.getCarb());
        }

        if (diary.getIsManual() != null) {
            jsonWriter.name("is_manually").value(diary.getIsManual());
        }

        if (diary.getDiaryPhotoList() != null && diary.getDiaryPhotoList().size() > 0) {
            jsonWriter.name("attachments");
            jsonWriter.beginArray();
            for (DiaryPhoto diaryPhoto : diary.getDiaryPhotoList()) {
                // Photos with no id are skipped, so the attachments array can still come out empty
                // when every photo lacks an id.
                if (diaryPhoto.getPhotoId() != null) {
                    jsonWriter.value(diaryPhoto.getPhotoId());
                }
            }
            jsonWriter.endArray();
        }

        // Add insulin items information.
        if (diary.hasInsulinItem()) {
            jsonWriter.name("insulins");
            jsonWriter.beginObject();
            for (InsulinEntry entry : diary.getInsulinItems()) {
                // Keys are the entry uid as text and values are amounts, for example uid 12 with
                // amount 4 writes "12": 4.
                jsonWriter.name(String.valueOf(entry.getUid())).value(entry.getAmount());
            }
            jsonWriter.endObject();
        } else {
            // Writing an empty object here keeps "insulins" present in every payload.
            jsonWriter.name("insulins");
            jsonWriter.beginObject();
            jsonWriter.endObject();
        }

        // Add oral medicine information.
        if (diary.hasOralMedicine()) {
            jsonWriter.name("oral_medicines");
            jsonWriter.beginObject();
            for (OralMedicineEntry entry : diary.getOralMedicines()) {
                jsonWriter.name(String.valueOf(entry.getUid())).value(entry.getAmount());
            }
            jsonWriter.endObject();
        } else {
            jsonWriter.name("oral_medicines");
            jsonWriter.beginObject();
            jsonWriter.endObject();
        }

        if(diary.getCustomMedicines() != null && diary.getCustomMedicines().size() != 0) {
            jsonWriter.name("custom_medicines");
            jsonWriter.beginObject();
            for (Medicine medicine : diary.getCustomMedicines()) {
                // Custom medicines are keyed by medicine id and carry getValue rather than an
                // amount.
                jsonWriter.name(String.valueOf(medicine.getMedicineId())).value(medicine.getValue());
            }
            jsonWriter.endObject();
        } else {
            jsonWriter.name("custom_medicines");
            jsonWriter.beginObject();
            jsonWriter.endObject();
        }

        if(diary.getSystolic() != null) {
            jsonWriter.name("systolic").value(diary.getSystolic());
        }

        if(diary.getDiastolic() != null) {
            jsonWriter.name("diastolic").value(diary.getDiastolic());
        }

        if(diary.getPulse() != null) {
            jsonWriter.name("pulse").value(diary.getPulse());
        }

        if(diary.getWeight() != null) {
            jsonWriter.name("weight").value(diary.getWeight());
        }

        if(diary.getBodyFat() != null) {
            jsonWriter.name("body_fat").value(diary.getBodyFat());
        }

        if(diary.getHeight() != null) {
            jsonWriter.name("height").value(diary.getHeight());
        }

        if(diary.getIsHealthKit() != null) {
            jsonWriter.name("is_healthkit").value(diary.getIsHealthKit());
        }

        if(diary.getLatestWeight() != null) {
            jsonWriter.name("latest_weight").value(diary.getLatestWeight());
        }

        jsonWriter.endObject();
    }

    /**
     * Writes the object's opening and closing braces itself, so the caller must already have
     * written the name. If the text is not valid JSON, the exception is caught after beginObject
     * and endObject still runs, so the output stays balanced, as {} or with the pairs written so
     * far. For input {"3":1.5}, true writes "3": 1.5 and false writes "3": 1.
     */
    public void setContentToObject(JsonWriter jsonWriter, String foodString, boolean isDouble) throws IOException {
        jsonWriter.beginObject();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(foodString);
            Iterator<String> foodKeysIterator = jsonObject.keys();
            while (foodKeysIterator.hasNext()) {
                String key = foodKeysIterator.next();
                jsonWriter.name(key).value(isDouble ? jsonObject.optDouble(key) : jsonObject.optInt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonWriter.endObject();
    }

}
