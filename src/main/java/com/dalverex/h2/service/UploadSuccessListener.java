/*
 * Success path of DiaryUploaderService's upload chain. It removes the finished diary from the head
 * of the service's list. When the server returns a diary_id, the stored row is deleted and
 * reinserted under that id, and in either case the backup marker is cleared before saving. Then
 * the next diary is uploaded or, once the list is empty, notifyProgress broadcasts completion and
 * stops the service.
 */
package com.dalverex.h2.service;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import org.json.JSONException;

class UploadSuccessListener implements ResultCallback<SimpleResponse> {

    final DiaryUploaderService service;

    UploadSuccessListener(DiaryUploaderService service) {
        this.service = service;
    }

    @Override
    public void onResult(SimpleResponse response) {
        if (service.diaries.size() > 0) {
            // remove this uploaded one
            Diary diary = service.diaries.remove(0);
            if (response.data.has("diary_id")) { // obtain new local id
                DiaryRepository.getInstance().delete(diary);
                try {
                    // If reading diary_id fails, the row is already deleted, and the insert below
                    // restores it under its previous id.
                    diary.setId(response.data.getLong("diary_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            diary.setBackup(null);
            DiaryRepository.getInstance().insertOrReplace(diary);

            if (service.diaries.size() > 0) {
                service.uploadDiary(service.diaries.get(0));
            } else {
                service.notifyProgress();
            }
        }
    }

}
