package com.google.android.gms.fitness.data;

/**
 * Stand-in for Play services' DataSource: where readings come from. The stand-in's history has a
 * single source, so the builder's settings are accepted and not kept.
 */
public final class DataSource {

    public static final class Builder {

        public Builder setDataType(DataType dataType) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setStreamName(String streamName) {
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            return this;
        }

        /**
         * Builds even with no data type set; Play services' build throws then.
         */
        public DataSource build() {
            return new DataSource();
        }
    }
}
