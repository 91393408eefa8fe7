/*
 * Process-wide front end to the upload queue. A single instance owns a static priority queue
 * ordered by queue time and, on first creation, starts the single UploadQueueThread that drains
 * it. Enqueueing adds the item, wakes that thread and stamps the last diary update time in
 * AppPreferences.
 */
package com.dalverex.h2.service;

import android.content.Context;

import com.dalverex.h2.model.BaseQueueObj;
import com.dalverex.h2.util.AppPreferences;

import java.util.Date;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.Queue;

public class UploadQueueManager {

    private static UploadQueueManager instance;

    /**
     * 11 is only the initial capacity; PriorityBlockingQueue grows without bound.
     */
    private static final Queue<BaseQueueObj> queue = new PriorityBlockingQueue<>(11, new QueueTimeComparator());

    public static boolean paused = false;

    private Context context;

    private UploadQueueManager(Context context) {
        this.context = context;
        startWorker();
    }

    /**
     * The context passed on the first call is kept, and the contexts of later calls are ignored.
     */
    public static synchronized UploadQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadQueueManager(context);
        }
        return instance;
    }

    public synchronized void setPaused(boolean paused) {
        if (UploadQueueManager.paused != paused) {
            UploadQueueManager.paused = paused;
            // Only resuming wakes the worker; pausing just sets the flag.
            if (!paused) {
                notifyWorker();
            }
        }
    }

    public void enqueue(BaseQueueObj baseQueueObj) {
        queue.add(baseQueueObj);
        notifyWorker();

        // update last diary updated time
        AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());
    }

    public void clear() {
        queue.clear();
    }

    private void startWorker() {
        UploadQueueThread.getInstance(context, queue).start();
    }

    public void notifyWorker() {
        UploadQueueThread.getInstance(context, queue).wakeUp();
    }

    public int size() {
        return queue.size();
    }

}
