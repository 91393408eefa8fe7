/*
 * Response handler whose parseData turns a JSON reply into a list of Diary objects through
 * ApiResponseParser.parseFriendDiaryList. It checks no status and changes no stored state;
 * DiaryFetchRequest uses the same parser.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class DiaryBatchRequest extends BaseApiListener {
    DiaryBatchRequest(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        super(context, callback, errorListener);
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws JSONException {
        return parseDiaries(jsonObject);
    }

    public List<Diary> parseDiaries(JSONObject jsonObject) throws JSONException {
        return ApiResponseParser.parseFriendDiaryList(jsonObject);
    }
}
