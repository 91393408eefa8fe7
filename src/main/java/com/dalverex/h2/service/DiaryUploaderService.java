/*
 * Uploads pending diaries one at a time and reports progress by broadcast. onHandleIntent loads
 * the records needing backup into the shared diaries list and starts with its head. When a request
 * finishes, UploadSuccessListener or UploadErrorListener removes the head. That listener then
 * calls uploadDiary with the next entry, or calls notifyProgress once the list is empty. Each
 * upload increments uploadedCount and broadcasts a progress text on the action uploading-diary. An
 * empty list produces a finish broadcast and stops the service.
 */
package com.dalverex.h2.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;

import java.util.Date;
import java.util.List;

public class DiaryUploaderService extends IntentService {

    // include all unuploaded diaries and diaries which should be updated
    List<Diary> diaries;

    /**
     * Number of uploads started so far, incremented before each request is sent, so the first
     * progress broadcast already reads 1 of the total.
     */
    private int uploadedCount;

    /**
     * List size at load time; it stays fixed while the listeners shrink the list.
     */
    private int totalCount;

    // listeners for upload result
    private ResultCallback<SimpleResponse> responseListener = new UploadSuccessListener(this);

    /**
     * Both listeners keep a reference to this service and read and shrink its package-private
     * diaries list.
     */
    private ApiErrorListener errorListener = new UploadErrorListener(this);

    public DiaryUploaderService() {
        super("DiaryUploaderService");
    }

    public DiaryUploaderService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        diaries = DiaryRepository.getInstance().findBackupRecords();

        totalCount = CollectionUtils.size(diaries);

        if (CollectionUtils.isNotEmpty(diaries)) {
            uploadDiary(diaries.get(0));
        } else {
            notifyNoUploadNeeded();
        }
    }

    // upload one single diary
    final void uploadDiary(Diary diary) {
        Log.i("DiaryUploaderService", "upload diary: " + diary.getId() +
                ", type: " + diary.backup);

        uploadedCount++;
        notifyProgress();

        // update last updated diary time
        AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());

        // A backup of 1 goes through saveDiary and 2 through saveDiaryLocally; any other value
        // sends nothing, so no listener fires and the chain stops at this diary.
        if (diary.backup.byteValue() == 1) {
            H2Api.saveDiary(getApplicationContext(), diary, responseListener, errorListener);
        } else if (diary.backup.byteValue() == 2) {
            H2Api.saveDiaryLocally(getApplicationContext(), diary, responseListener, errorListener);
        }
    }

    private void notifyNoUploadNeeded() {
        Intent broadcastIntent = createBroadcastIntent();
        broadcastIntent.putExtra("no_need_upload", true);
        sendBroadcast(broadcastIntent);

        stopSelf();
    }

    // notifyProgress for diary uploading
    final void notifyProgress() {
        Intent broadcastIntent = createBroadcastIntent();

        // finish uploading diary list
        if (diaries.size() == 0) {
            broadcastIntent.putExtra("finish_uploading", true);
        } else {
            String progress;
            // With 3 diaries the broadcasts read Uploading 1/3, 2/3 and 3/3, then finish_uploading
            // once the listeners have emptied the list.
            if (uploadedCount > 0) {
                progress = String.format("Uploading %d/%d", uploadedCount, totalCount);
            } else {
                progress = "Start uploading";
            }

            broadcastIntent.putExtra("uploading_progress", progress);
        }

        sendBroadcast(broadcastIntent);

        // stop uploading service
        if (diaries.size() == 0) {
            stopSelf();
        }
    }

    private Intent createBroadcastIntent() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("uploading-diary");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return broadcastIntent;
    }

}
