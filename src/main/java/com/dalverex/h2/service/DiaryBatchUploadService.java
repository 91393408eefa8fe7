/*
 * Rebuilds the upload queue from the local store. The shared UploadQueueManager queue is emptied
 * first. Then every uncommitted batch is enqueued, followed by those of its diaries that carry
 * photos. Last, the diaries stored under the UPLOADED batch status are enqueued one by one. The
 * queue's worker thread, not this service, performs the network uploads.
 */
package com.dalverex.h2.service;

import android.app.IntentService;
import android.content.Intent;

import com.h2.data.cache.DiaryBatchRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryBatch;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.List;

public class DiaryBatchUploadService extends IntentService {

    /**
     * Scratch list used by both upload steps; it holds the diaries of the batch being processed
     * and is overwritten by uploadSingleDiaries.
     */
    private List<Diary> diaries;

    public DiaryBatchUploadService() {
        super("DiaryBatchUploadService");
    }

    public DiaryBatchUploadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Clearing first keeps items still waiting from an earlier run from being queued twice.
        UploadQueueManager.getInstance(getApplicationContext()).clear();
        uploadBatches();
        uploadSingleDiaries();
    }

    private void uploadBatches() {
        try {
            List<DiaryBatch> batches = DiaryBatchRepository.getInstance().findUncommitted();
            if (!CollectionUtils.isEmpty(batches)) {
                LogUtils.logVerbose("DiaryBatchUploadService", "batch job: " + batches.size());
                for (DiaryBatch batch : batches) {
                    long batchId = batch.getId();
                    diaries = DiaryRepository.getInstance().findByBatchId(batchId);
                    batch.setDiaries(diaries);
                    LogUtils.logVerbose("DiaryBatchUploadService", "diary size: " + diaries.size());
                    UploadQueueManager.getInstance(getApplicationContext()).enqueue(batch);
                    for (Diary diary : diaries) {
                        // The batch upload sends only JSON, while the worker's diary upload
                        // attaches photo files, so only diaries with at least one photo are queued
                        // after their batch.
                        if (diary.getDiaryPhotoList().size() > 0) {
                            UploadQueueManager.getInstance(getApplicationContext()).enqueue(diary);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadSingleDiaries() {
        // The UPLOADED status value is passed as a batch id, so this selects the diaries stored
        // with that value in their batch field; unlike uploadBatches, nothing here catches an
        // exception.
        diaries = DiaryRepository.getInstance().findByBatchId(Diary.BatchStatus.UPLOADED.toLong());
        System.out.println("single size: " + diaries.size());
        for (Diary diary : diaries) {
            UploadQueueManager.getInstance(getApplicationContext()).enqueue(diary);
        }
    }

}
