package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Play services' DataPoint: a step count over a time interval.
 */
public final class DataPoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Value steps;

    public DataPoint(DataType dataType, long startMillis, long endMillis, int steps) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.steps = new Value(steps);
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /** The steps value, or null for a field the type does not have. */
    public Value getValue(Field field) {
        // Play services' getValue throws IllegalArgumentException for such a field rather than
        // returning null.
        return field == Field.FIELD_STEPS ? steps : null;
    }
}
