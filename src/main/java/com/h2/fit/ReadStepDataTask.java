/*
 * Drives one step-count read. The task connects the manager, a ReadConnectionListener waits for
 * the connection and sign-in, and postReadData hands the range to a ReadDataRunnable. The task
 * also holds the helpers that the runnable calls: splitTimeSlots cuts the range into
 * half-hour-aligned slots, buildSteps turns the returned buckets into a Steps model, and
 * logReadResult writes them to the log. The two Long parameters passed to execute are the start
 * and end times in milliseconds.
 */
package com.h2.fit;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResult;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.model.api.Steps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReadStepDataTask extends AsyncTask<Long, Void, Void> {

    final GoogleFitManager manager;
    /**
     * Receives the final result; ReadDataRunnable skips reporting when this is null.
     */
    StepsCallback listener;

    public ReadStepDataTask(GoogleFitManager manager, StepsCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /**
     * Only installs the listener and starts the connection. It returns at once, and the read
     * happens later from the connection callbacks, so the task finishes before any data is read.
     */
    @Override
    protected Void doInBackground(Long... timeSlot) {
        LogUtils.logVerbose("GoogleFit", "ReadStepDataTask) doInBackground");
        // Replaces any listener already set on the shared manager.
        manager.setListener(new ReadConnectionListener(this, timeSlot));
        manager.connect();
        return null;
    }

    /**
     * Called from the connection or sign-in callbacks. On the main thread the runnable goes to
     * AsyncTask's serial executor; on any other thread it is posted to a Handler bound to the
     * calling thread's looper.
     */
    void postReadData(long startTime, long endTime) {
        ReadDataRunnable readDataRunnable = new ReadDataRunnable(this, startTime, endTime);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AsyncTask.execute(readDataRunnable);
        } else {
            new Handler().post(readDataRunnable);
        }
    }

    /**
     * Splits the range into time slots whose boundaries fall on :00 or :30.
     */
    final List<TimeSlot> splitTimeSlots(long startTime, long endTime) {

        List<TimeSlot> timeSlots = new ArrayList<>();
        Calendar calendar;
        // A value of -1 marks the first pass, which starts the first slot at startTime.
        long currentStartTime = -1;
        long currentEndTime = -1;
        int minute;
        long diffTime;

        // Each pass makes one slot, and the next start is set one second past that slot's end,
        // until a slot reaches endTime. Example from 09:10 to 11:45: the first slot is 09:10 to
        // 09:30. Then 09:30:01 is at minute 30 with over an hour left, so that slot runs to 11:30.
        // Then 11:30:01 runs to 11:45, and the loop ends.
        while (endTime > currentEndTime) {

            if (currentStartTime == -1) {
                currentStartTime = startTime;
            }
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentStartTime);
            // ex : 00:30 00:00
            minute = calendar.get(Calendar.MINUTE);

            /**
             * The slot starts at :00 or :30 and at least one hour remains until endTime:
             * it runs to the last :00 or :30 before endTime.
             */
            if ((minute == 0 || minute == 30) && endTime - currentStartTime >= 1000 * 60 * 60) {
                Calendar calendarEndTime = Calendar.getInstance();
                calendarEndTime.setTimeInMillis(endTime);
                minute = calendarEndTime.get(Calendar.MINUTE);
                // Rounds endTime down within its hour: minutes 0 to 30 go to :00 and minutes 31 to
                // 59 go to :30. If the rounded time is not before endTime, the slot ends at
                // endTime itself.
                if (minute > 30) {
                    calendarEndTime.set(Calendar.MINUTE, 30);
                    // Only minute and second are reset, so the millisecond part of the source time
                    // carries over.
                    calendarEndTime.set(Calendar.SECOND, 0);

                } else {
                    calendarEndTime.set(Calendar.MINUTE, 0);
                    calendarEndTime.set(Calendar.SECOND, 0);
                }
                if (calendarEndTime.getTimeInMillis() < endTime) {
                    currentEndTime = calendarEndTime.getTimeInMillis();
                } else {
                    currentEndTime = endTime;
                }
            } else {
                // Otherwise the slot ends at the next boundary, capped at endTime: minutes below
                // 30 go to :30, and minutes 30 to 59 go to the top of the next hour.
                if (minute < 30) {
                    calendar.set(Calendar.MINUTE, 30);
                    calendar.set(Calendar.SECOND, 0);
                } else {
                    calendar.add(Calendar.HOUR, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                }

                if (calendar.getTimeInMillis() > endTime) {
                    currentEndTime = endTime;
                } else {
                    currentEndTime = calendar.getTimeInMillis();
                }
            }

            // A slot that would be empty or reversed is reported through logException and not
            // added, but the loop still moves on.
            if (currentStartTime >= currentEndTime) {
                LogUtils.logException(new Exception("[ReadStepDataTask][splitTimeSlot] currentStartTime >= currentEndTime "
                        + " [currentStartTime : " + currentStartTime + "]"
                        + " [currentEndTime " + currentEndTime + "]"
                        + " [startTime : " + startTime + "]"
                        + " [endTime :" + endTime + "]"));
            } else {
                timeSlots.add(new TimeSlot(currentStartTime, currentEndTime));
            }
            // Shift next start time
            currentStartTime = currentEndTime + 1000;
        }

        return timeSlots;
    }

    /**
     * Flattens every data point of every bucket into a Steps.Data entry, keeping only points whose
     * steps field is positive; the data type name is stored as the device name. Entries keep
     * bucket order, so the last entry's end time plus one second becomes the next start time. For
     * example, a last point ending at 10:30:00 gives 10:30:01.
     */
    Steps buildSteps(List<Bucket> buckets) {

        ArrayList<Steps.Data> stepDataList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(buckets)) {
            LogUtils.logInfo("GoogleFit",
                    "# of returned buckets of DataSets is: " + buckets.size());
            for (Bucket bucket : buckets) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {

                    for (DataPoint dp : dataSet.getDataPoints()) {
                        String deviceName = dp.getDataType().getName();
                        // The value stays at -1 when the type has no steps field, so such points
                        // are dropped along with zero-step points.
                        int steps = -1;
                        for (Field field : dp.getDataType().getFields()) {
                            if ((Field.FIELD_STEPS).equals(field)) {
                                steps = dp.getValue(field).asInt();
                            }
                        }

                        // Get step count data.
                        if (steps > 0) {
                            stepDataList.add(new Steps.Data(
                                    deviceName,
                                    steps,
                                    new Date(dp.getStartTime(TimeUnit.MILLISECONDS)),
                                    new Date(dp.getEndTime(TimeUnit.MILLISECONDS))
                            ));
                        }
                    }
                }
            }
        }

        Steps steps = null;

        // Returns null when no point had steps. The result is also null when the last entry has no
        // end time.
        if (CollectionUtils.isEmpty(stepDataList)) { // unacceptable response
            return null;
        } else if (stepDataList.get(stepDataList.size() - 1).getEndTime() != null) {
            // latest end time plus 1 second
            long latestDataEndTime = stepDataList.get(stepDataList.size() - 1).getEndTime().getTime();
            Date nextStartTime = new Date(latestDataEndTime + 1000);
            steps = new Steps(nextStartTime, stepDataList);
        }

        return steps;
    }

    /**
     * Logs the bucketed data when there is any, and otherwise the result's plain data sets; it
     * produces only log output.
     */
    void logReadResult(DataReadResult dataReadResult) {
        LogUtils.logVerbose("GoogleFit", "dataReadResult bucket size: " + dataReadResult.getBuckets().size());
        if (dataReadResult.getBuckets().size() > 0) {
            LogUtils.logInfo("GoogleFit",
                    "Number of returned buckets of DataSets is: "
                            + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    logDataSet(dataSet);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            LogUtils.logInfo("GoogleFit", "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                logDataSet(dataSet);
            }
        }
    }

    private void logDataSet(DataSet dataSet) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        for (DataPoint dp : dataSet.getDataPoints()) {
            LogUtils.logInfo("GoogleFit", "Data point:");
            LogUtils.logInfo("GoogleFit", "\tType: " + dp.getDataType().getName());
            LogUtils.logInfo("GoogleFit", "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            LogUtils.logInfo("GoogleFit", "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for (Field field : dp.getDataType().getFields()) {
                LogUtils.logInfo("GoogleFit", "\tField: " + field.getName() + " Value: " + dp.getValue(field));
            }
        }
    }
}
