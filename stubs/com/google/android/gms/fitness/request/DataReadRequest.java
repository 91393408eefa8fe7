package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Play services' DataReadRequest: an aggregate read over a time range, bucketed by
 * time. Each build() takes a copy, so one builder can make requests for several ranges.
 */
public final class DataReadRequest {

    private final DataType aggregatedDataType;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    DataReadRequest(Builder builder) {
        aggregatedDataType = builder.aggregatedDataType;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
    }

    public DataType getAggregatedDataType() {
        return aggregatedDataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {

        private DataType aggregatedDataType;
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        /**
         * The data source is not kept; readData reads StandInDevice's readings whatever source was
         * named.
         */
        public Builder aggregate(DataSource dataSource, DataType outputDataType) {
            aggregatedDataType = outputDataType;
            return this;
        }

        /** The stand-in's history is all on the device. */
        public Builder enableServerQueries() {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * No checks here; Play services' build throws when the time range is unset or invalid, or
         * an aggregate has no bucketing.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
