/*
 * Reads aggregated step deltas from the Fit history API for one time range and reports the result
 * to the task's StepsCallback. The range is cut into slots by splitTimeSlots. Each slot is read
 * with a blocking call that waits up to one minute, and the buckets of the successful results are
 * gathered in slot order. Because of these blocking waits, run is meant for a worker thread.
 */
package com.h2.fit;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class ReadDataRunnable implements Runnable {

    final ReadStepDataTask task;
    final long startTime;
    final long endTime;

    ReadDataRunnable(ReadStepDataTask task, long startTime, long endTime) {
        this.task = task;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {

        List<Bucket> allBuckets;
        List<DataReadResult> allDataReadResult = new ArrayList<>();

        LogUtils.logVerbose("GoogleFit", "readData(" + startTime + ", " + endTime + ")");

        Calendar maxTimeRange = Calendar.getInstance();
        maxTimeRange.setTimeInMillis(startTime);
        maxTimeRange.add(Calendar.MONTH, 1);

        boolean isMoreThan30Days = maxTimeRange.getTimeInMillis() <= endTime;
        LogUtils.logVerbose("GoogleFit", "isMoreThan30Days: " + isMoreThan30Days);

        // Source for the aggregation: the estimated_steps stream of the com.google.android.gms
        // package, with step count deltas as input.
        DataSource estimatedStepDataSource = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(1)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();

        LinkedList<Bucket> allBucket = null;
        DataSource dataSource = estimatedStepDataSource;
        // One builder is reused for every slot; the aggregation and the 30-minute bucketing stay
        // the same, and only the time range changes before each build.
        DataReadRequest.Builder readRequest = new DataReadRequest.Builder()
                .aggregate(dataSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .enableServerQueries();

        LogUtils.logVerbose("GoogleFit", "bucketBy 30 mins");
        List<TimeSlot> timeSlots = task.splitTimeSlots(startTime, endTime);
        readRequest.bucketByTime(30, TimeUnit.MINUTES);
        for (TimeSlot timeSlot : timeSlots) {
            LogUtils.logVerbose("GoogleFit", "---" + (timeSlot == null ? "null" : timeSlot.describe()));
            readRequest.setTimeRange(timeSlot.getStartTime(), timeSlot.getEndTime(), TimeUnit.MILLISECONDS);
            DataReadResult dataReadResult = Fitness.HistoryApi
                    .readData(task.manager.getClient(), readRequest.build())
                    .await(1, TimeUnit.MINUTES);

            // Results are kept in slot order, one per slot, including unsuccessful ones.
            allDataReadResult.add(dataReadResult);

        }

        if (CollectionUtils.isNotEmpty(allDataReadResult)) {
            allBucket = new LinkedList<>();
            // Buckets are appended in slot order. The first null or unsuccessful result stops the
            // merge, so only the buckets from the results before it are kept.
            for (DataReadResult dataReadResult : allDataReadResult) {
                if (dataReadResult != null && dataReadResult.getStatus().isSuccess()) {
                    LogUtils.logVerbose("GoogleFit", "####################");
                    task.logReadResult(dataReadResult);

                    if (CollectionUtils.isNotEmpty(dataReadResult.getBuckets())) {
                        allBucket.addAll(dataReadResult.getBuckets());
                    }
                } else {
                    break;
                }
            }
        }

        allBuckets = allBucket;

        // With no listener, the read result is discarded.
        if (task.listener != null) {
            // Failure is reported when no slot was read, or when reads were made but no buckets
            // were gathered. For example, three slots whose first result failed leave allBucket
            // empty and lead to onFailure. Otherwise buildSteps converts the buckets, and its
            // result can itself be null.
            if ((CollectionUtils.isEmpty(allBuckets) && CollectionUtils.isNotEmpty(allDataReadResult))
                    || CollectionUtils.isEmpty(allDataReadResult)) { // Error occurs
                LogUtils.logVerbose("GoogleFit", "readData) onFailure");
                task.listener.onFailure();
            } else {
                LogUtils.logVerbose("GoogleFit", "readData) onSuccess");
                task.listener.onSuccess(task.buildSteps(allBuckets));
            }
        }
    }
}
