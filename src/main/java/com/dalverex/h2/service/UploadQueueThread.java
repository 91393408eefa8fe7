/*
 * Single background worker that drains the shared upload queue and sends each item to the server
 * with a blocking request. run loops forever and only takes an item when it is enabled, the queue
 * is non-empty, the network is up and no settings sync is pending. It then polls the earliest item
 * and dispatches on its type to the batch, diary or API log upload. Otherwise it waits on the
 * queue's monitor until UploadQueueManager calls wakeUp. Batch and diary uploads that throw sleep
 * five seconds and put the item back for another try.
 */
package com.dalverex.h2.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonObjectRequest;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.model.BaseQueueObj;
import com.dalverex.h2.model.DiaryApiLog;
import com.dalverex.h2.model.DiaryTypeAdapter;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.data.cache.DiaryBatchRepository;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryBatch;
import com.h2.model.db.DiaryPhoto;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadQueueThread extends Thread {

    /**
     * Created once by getInstance; UploadQueueManager calls start on it once, from its own
     * constructor.
     */
    private static UploadQueueThread instance;

    private final Context context;

    /**
     * Public switch read by run and waitForWork; while it is false, every wakeUp leads back into
     * another wait.
     */
    public static boolean enabled = true;

    /**
     * Set false when an item is polled and true again when an upload ends and finds the queue
     * empty; this class only writes it.
     */
    public static boolean idle = true;

    private final Queue<BaseQueueObj> queue;

    private UploadQueueThread(Context context, Queue<BaseQueueObj> queue) {
        this.queue = queue;
        this.context = context;
    }

    /**
     * The context and queue from the first call are kept, and later arguments are ignored.
     */
    public static synchronized UploadQueueThread getInstance(Context context, Queue<BaseQueueObj> queue) {
        if (instance == null) {
            instance = new UploadQueueThread(context, queue);
        }

        return instance;
    }

    @Override
    public void run() {
        // The loop has no exit, and any exception from an upload step is discarded so the thread
        // keeps running.
        while (true) {
            try {
                if (enabled) {
                    if (queue.size() > 0 && NetworkUtils.isNetworkAvailable(context)
                            && !AppPreferences.needsSettingSync) {
                        idle = false;
                        // clear in UploadQueueManager can empty the queue between the size check
                        // and poll; a null result then makes this pass do nothing.
                        BaseQueueObj baseQueueObj = queue.poll();
                        if (baseQueueObj != null) {
                            if (baseQueueObj instanceof DiaryBatch) {
                                uploadBatch((DiaryBatch) baseQueueObj);
                            } else if (baseQueueObj instanceof Diary) {
                                uploadDiary((Diary) baseQueueObj);
                            } else if (baseQueueObj instanceof DiaryApiLog) {
                                uploadApiLog((DiaryApiLog) baseQueueObj);
                            }
                        }
                    } else {
                        waitForWork();
                    }
                } else {
                    waitForWork();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unless work can go ahead, blocks until wakeUp notifies the queue's monitor. run then
     * rechecks all conditions, so an early wakeup only costs one extra pass.
     */
    public void waitForWork() {
        synchronized (queue) {
            try {
                if (!enabled || queue.size() == 0 || !NetworkUtils.isNetworkAvailable(context)
                        || AppPreferences.needsSettingSync) {
                    queue.wait();
                }
                UploadQueueManager.paused = true;
            } catch (InterruptedException e) {
            }
        }
    }

    public void wakeUp() {
        synchronized (queue) {
            // Holding the same lock as waitForWork means a wakeUp cannot slip in between that
            // method's condition check and its wait, so the signal is not lost.
            queue.notifyAll();
        }
    }

    /**
     * Serialises the batch, with DiaryTypeAdapter handling its diaries, posts it to the batch URL
     * and blocks on the future until a response or error arrives.
     */
    private void uploadBatch(final DiaryBatch diaryBatch) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Diary.class, new DiaryTypeAdapter());
            Gson gson = gsonBuilder.create();
            String json = gson.toJson(diaryBatch);
            System.out.println(json);
            JSONObject jsonObject;
            RequestFuture<JSONObject> futureRequest = RequestFuture.newFuture();
            JSONObject input = new JSONObject(json);
            AuthenticatedJsonRequest authenticatedJsonRequest =
                    new AuthenticatedJsonRequest(context, Request.Method.POST,
                            ApiUrls.diaryBatchUrl, input, futureRequest, futureRequest);
            // The initial timeout is 300000 ms with one retry, and the worker thread stays blocked
            // on get for the whole time.
            authenticatedJsonRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
            RequestQueueManager.getInstance().addRequest(context, authenticatedJsonRequest);
            // get blocks this worker thread; a request error surfaces as an exception and takes
            // the catch path that re-queues the batch.
            jsonObject = futureRequest.get();

            if (queue.size() == 0) {
                idle = true;
            }

            int statusCode = jsonObject.getInt("status");
            // Status 0 marks success, so the batch is flagged committed in the repository; any
            // other status leaves it uncommitted and it is not re-queued.
            if (statusCode == 0) {
                diaryBatch.setCommited(true);
                DiaryBatchRepository.getInstance().update(diaryBatch);
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0, count = dataArray.length(); i < count; i++) {
                        JSONObject diaryJsonObject = dataArray.getJSONObject(i);
                        Diary diary = new Diary();
                        diary.setGlucoseValue((float) diaryJsonObject.getDouble("glucose_value"));
                        diary.setRecordedAt(H2Utils.parseUtcDate(diaryJsonObject.getString("recorded_at")));
                        // Each returned entry carries only a glucose value, a recorded time and
                        // the server id, so it is matched to a local diary by value and time. The
                        // match is deleted and reinserted with the server id and with its dirty,
                        // backup and batch fields cleared.
                        Diary matchedDiary = findMatchingDiary(diary);
                        if (matchedDiary != null) {
                            DiaryRepository.getInstance().delete(matchedDiary);
                            matchedDiary.setDiaryId(diaryJsonObject.getLong("id"));
                            matchedDiary.setIsDirty(null);
                            matchedDiary.setBackup(null);
                            matchedDiary.setBatchId(null);
                            DiaryRepository.getInstance().insertOrReplace(matchedDiary);
                        }
                    }
                }

            }

        } catch (Exception e) {
            // On failure the batch waits five seconds on this thread and is added back; its queue
            // time is unchanged, so it keeps its place ahead of items queued later.
            if (queue.size() == 0) {
                idle = true;
            }
            try {
                Thread.sleep(5000);
                if (diaryBatch != null) {
                    queue.add(diaryBatch);
                }
            } catch (InterruptedException e1) {
                Crashlytics.logException(e1);
            }
        }
    }

    /**
     * Reloads the diary by local id so the latest stored state is sent rather than the queued
     * snapshot, then copies the queued item's queue time so a re-queued copy keeps its order.
     */
    private void uploadDiary(final Diary diary) {
        Diary newestDiary = null;
        AuthenticatedJsonObjectRequest authenticatedJsonRequest = null;
        JSONObject jsonObject;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Diary.class, new DiaryTypeAdapter());
            Gson gson = gsonBuilder.create();
            RequestFuture<JSONObject> futureRequest = RequestFuture.newFuture();
            newestDiary = findDiaryById(diary.getId());

            Log.i("DiaryJobHandler", "upload diary: " + newestDiary.getId() +
                    ", is dirty: " + newestDiary.getIsDirty());
            Log.i("DiaryJobHandler", "newestDiary: " + newestDiary.toString());
            if (newestDiary == null) {
                return;
            }

            newestDiary.setQueueTime(diary.getQueueTime());
            String json = gson.toJson(newestDiary);
            Log.i("DiaryJobHandler", "json: " + json);
            JSONObject input = new JSONObject(json);
            // any other dirty state is not sent and the diary leaves the queue
            if (newestDiary.getIsDirty() == null) {
                // A null dirty flag posts to the renew URL and a value of 1 to the new URL; the
                // JSON goes in the json form parameter, since the body argument is null.
                authenticatedJsonRequest = new AuthenticatedJsonObjectRequest(context,
                        Request.Method.POST, ApiUrls.diaryRenewUrl, null, futureRequest, futureRequest);
            } else if (newestDiary.getIsDirty() == 1) {
                authenticatedJsonRequest = new AuthenticatedJsonObjectRequest(context,
                        Request.Method.POST, ApiUrls.diaryNewUrl, null, futureRequest, futureRequest);
            } else {
                if (queue.size() == 0) {
                    idle = true;
                }
                return;
            }

            authenticatedJsonRequest.addParam("json", input.toString());

            try {
                // Only photos without a server photo id are attached, each under its local id as
                // the part name. A missing file is skipped, and an error while attaching is only
                // logged, so the diary is still sent with whatever was added.
                for (DiaryPhoto diaryPhoto : newestDiary.getDiaryPhotoList()) {
                    if (diaryPhoto.getPhotoId() == null) {
                        File file = new File(H2Utils.getUploadPhotoPath(diaryPhoto.getFileName()));
                        if (file.exists()) {
                            authenticatedJsonRequest.addFile(diaryPhoto.getId().toString(), file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DiaryJobHandler", "" + e.getLocalizedMessage());
            }

            authenticatedJsonRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
            RequestQueueManager.getInstance().addRequest(context, authenticatedJsonRequest);
            jsonObject = futureRequest.get();

            if (queue.size() == 0) {
                idle = true;
            }

            System.out.println(jsonObject);
            // A status other than 0, or data without diary_id, leaves the stored diary unchanged,
            // and it is not re-queued.
            if (jsonObject.getInt("status") == 0 &&
                    jsonObject.getJSONObject("data").has("diary_id")) {
                // The row is read again after the request, so it is the current stored state that
                // gets the server id and the cleared dirty, backup and batch fields.
                Diary realDiary = findDiaryById(diary.getId());
                realDiary.setDiaryId(jsonObject.getJSONObject("data").getLong("diary_id"));
                realDiary.setIsDirty(null);
                realDiary.setBackup(null);
                realDiary.setBatchId(null);

                DiaryRepository.getInstance().update(realDiary);

                try {
                    List<DiaryPhoto> diaryPhotoList = realDiary.getDiaryPhotoList();
                    JSONArray photos = jsonObject.getJSONObject("data").getJSONArray("attachments");
                    for (int i = 0, count = photos.length(); i < count; i++) {
                        JSONObject photoJsonObject = (JSONObject) photos.get(i);
                        String fileName = photoJsonObject.getString("filename");
                        // Server attachments are matched to pending local photos by file name plus
                        // .jpg. A match stores the server id, URL and thumbnail and deletes the
                        // local upload copy. Errors in this step are dropped because the diary
                        // itself is already saved.
                        for (DiaryPhoto diaryPhoto : diaryPhotoList) {
                            if (diaryPhoto.getPhotoId() == null
                                    && (diaryPhoto.getFileName() + ".jpg").equals(fileName)) {
                                long photoId = photoJsonObject.getLong("id");
                                String url = photoJsonObject.getString("url");
                                String thumbUrl = photoJsonObject.getString("thumbnail");
                                diaryPhoto.setPhotoId(photoId);
                                diaryPhoto.setPhotoUri(url);
                                diaryPhoto.setThumbnailUri(thumbUrl);
                                DiaryPhotoRepository.getInstance().update(diaryPhoto);

                                File file = new File(H2Utils.getUploadPhotoPath(diaryPhoto.getFileName()));
                                if (file.exists()) {
                                    file.delete();
                                }

                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            // Failures sleep five seconds and re-queue the reloaded diary; if the reload produced
            // nothing, the item is dropped.
            if (queue.size() == 0) {
                idle = true;
            }
            try {
                Thread.sleep(5000);
                if (newestDiary != null) {
                    queue.add(newestDiary);
                }
            } catch (InterruptedException e1) {
                Crashlytics.logException(e1);
            }
            e.printStackTrace();
            Log.e("DiaryJobHandler", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the first stored diary with the same glucose value and recorded time, or null when
     * there is none; any later matches are ignored.
     */
    private Diary findMatchingDiary(Diary diary) {
        Diary matchedDiary = null;
        List<Diary> diaryList = DiaryRepository.getInstance().findByValueAndDate(DiaryMeasure.GlucoseValue, diary.getGlucoseValue(), diary.getRecordedAt());
        if (CollectionUtils.isNotEmpty(diaryList)) {
            matchedDiary = diaryList.get(0);
        }

        return matchedDiary;
    }

    private Diary findDiaryById(Long id) {
        return DiaryRepository.getInstance().findById(id);
    }

    /**
     * API logs use plain Gson serialisation and are sent once; a failure is swallowed and the log
     * is not re-queued, unlike batches and diaries.
     */
    private void uploadApiLog(final DiaryApiLog diaryApiLog) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            String json = gson.toJson(diaryApiLog);
            JSONObject input = new JSONObject(json);
            RequestFuture<JSONObject> futureRequest = RequestFuture.newFuture();
            AuthenticatedJsonRequest authenticatedJsonRequest =
                    new AuthenticatedJsonRequest(context, Request.Method.POST, ApiUrls.logUrl, input,
                            futureRequest, futureRequest);
            authenticatedJsonRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
            RequestQueueManager.getInstance().addRequest(context, authenticatedJsonRequest);
            futureRequest.get();

            if (queue.size() == 0) {
                idle = true;
            }
        } catch (Exception e1) {
            if (queue.size() == 0) {
                idle = true;
            }
        }
    }

}
