/*
 * Parses a diary fetch reply into a list of Diary objects through
 * ApiResponseParser.parseFriendDiaryList and, on status 0, stores the reply's fetch_time as the
 * last diary refresh time.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class DiaryFetchRequest extends BaseApiListener {
    DiaryFetchRequest(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        super(context, callback, errorListener);
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws JSONException {
        return parseDiaries(jsonObject);
    }

    public List<Diary> parseDiaries(JSONObject diaryJsonObject) throws JSONException {
        // getInt throws JSONException when status is missing, so such a reply produces no list and
        // nothing is stored.
        int status = diaryJsonObject.getInt("status");
        if (status == 0) {
            /**
             * 当日記一覧取得成功時のみ、レスポンスのJSONからパースした
             * fetch_timeフィールドで刷新時刻を保存する
             *
             * 刷新時刻設定の例外処理として、fetch_timeをisEmptyを判断条件とした
             */
            String lastRefreshTime = diaryJsonObject.optString("fetch_time");
            if (!lastRefreshTime.isEmpty()) {
                AppPreferences.setLastDiaryRefreshTime(lastRefreshTime);
            }
        }
        // The list is parsed whatever the status, so a non-zero reply still reaches the parser;
        // only the refresh-time update depends on status 0.
        return ApiResponseParser.parseFriendDiaryList(diaryJsonObject);
    }
}
