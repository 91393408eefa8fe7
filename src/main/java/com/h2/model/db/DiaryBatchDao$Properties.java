package com.h2.model.db;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity DiaryBatch.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DiaryBatchDao$Properties {
    /**
     * The first argument is the column index used in createTable and readEntity. true marks the
     * primary key, and the last argument is the SQL column name used by QueryBuilder.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property ProductSN = new Property(1, String.class, "productSN", false, "PRODUCT_SN");
    public final static Property SyncTime = new Property(2, String.class, "syncTime", false, "SYNC_TIME");
    public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
    /**
     * int.class matches the NOT NULL column and the primitive field, unlike the nullable wrapper
     * types elsewhere.
     */
    public final static Property MeterReferNumber = new Property(4, int.class, "meterReferNumber", false, "METER_REFER_NUMBER");
    public final static Property MeterSerialNumber = new Property(5, String.class, "meterSerialNumber", false, "METER_SERIAL_NUMBER");
    public final static Property MeterModel = new Property(6, String.class, "meterModel", false, "METER_MODEL");
    public final static Property MeterLastDateTime = new Property(7, String.class, "meterLastDateTime", false, "METER_LAST_DATE_TIME");
    public final static Property TzOffset = new Property(8, Long.class, "tzOffset", false, "TZ_OFFSET");
    public final static Property MeterDiffTime = new Property(9, Long.class, "meterDiffTime", false, "METER_DIFF_TIME");
    public final static Property IsCommited = new Property(10, Boolean.class, "isCommited", false, "IS_COMMITED");
    public final static Property Firmware = new Property(11, String.class, "firmware", false, "FIRMWARE");
}
