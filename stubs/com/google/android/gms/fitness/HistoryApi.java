package com.google.android.gms.fitness;

import com.google.android.gms.StandInDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Play services' HistoryApi: reads the step readings on StandInDevice. An aggregate
 * read bucketed by time gives one bucket per time slice that holds steps, whose single data point
 * sums the readings that start in that slice.
 */
public final class HistoryApi {

    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        Status status = Fitness.statusFor(client, Fitness.HISTORY_API);
        List<Bucket> buckets = new ArrayList<>();
        long bucketMillis = request.getBucketDuration(TimeUnit.MILLISECONDS);
        // A read without a bucket duration yields no buckets and no data sets here, whereas the
        // library returns the raw data sets.
        if (status.isSuccess() && bucketMillis > 0) {
            long end = request.getEndTime(TimeUnit.MILLISECONDS);
            List<long[]> readings = StandInDevice.stepReadings();
            for (long start = request.getStartTime(TimeUnit.MILLISECONDS); start < end; start += bucketMillis) {
                long sliceEnd = Math.min(start + bucketMillis, end);
                int steps = 0;
                for (long[] reading : readings) {
                    if (reading[0] >= start && reading[0] < sliceEnd) {
                        steps += (int) reading[2];
                    }
                }
                if (steps > 0) {
                    DataPoint point = new DataPoint(request.getAggregatedDataType(), start, sliceEnd, steps);
                    buckets.add(new Bucket(Collections.singletonList(
                            new DataSet(Collections.singletonList(point)))));
                }
            }
        }
        return new PendingResult<>(new DataReadResult(status, buckets));
    }
}
