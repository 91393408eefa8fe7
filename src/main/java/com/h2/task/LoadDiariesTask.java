/*
 * Loads diaries in the background for the filter whose label is the first parameter; an empty
 * label, or one that DiaryFilter.fromLabel does not recognise, gives null instead of a list.
 */
package com.h2.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.h2.data.cache.DiaryFilter;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import java.util.List;

public class LoadDiariesTask extends AsyncTask<String , Void, List<Diary>> {

    @Override
    protected List<Diary> doInBackground(String... params) {
        return loadDiaries(params);
    }

    protected List<Diary> loadDiaries(String... params) {
        List<Diary> diaryList = null;
        // params must hold at least one element, or reading params[0] throws.
        if(!TextUtils.isEmpty(params[0])) {
            DiaryFilter filter = DiaryFilter.fromLabel(params[0]);
            if (null != filter) {
                diaryList = DiaryRepository.getInstance().findByFilter(filter);
            }
        }
        return diaryList;
    }
}
