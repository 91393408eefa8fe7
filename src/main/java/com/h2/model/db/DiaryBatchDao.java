/*
 * Maps DiaryBatch objects to rows of the DIARY_BATCH table for greenDAO. Each column has an
 * ordinal from 0 to 11 that has to agree in four places: Properties, the createTable SQL, the bind
 * index (ordinal + 1, because statement parameters start at 1) and the cursor position (offset +
 * ordinal). For example, firmware has ordinal 11, so it is bound at index 12 and read from offset
 * + 11. Null fields are left unbound and are written as NULL, and the row id from an insert is
 * stored back into the entity's id.
 */
package com.h2.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DIARY_BATCH".
*/
public class DiaryBatchDao extends AbstractDao<DiaryBatch, Long> {

    public static final String TABLENAME = "DIARY_BATCH";

    /**
     * Properties of entity DiaryBatch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the key, marked true, and maps to the "_id" column; the first constructor argument
         * of each Property is the ordinal shared with the bind index and the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductSN = new Property(1, String.class, "productSN", false, "PRODUCT_SN");
        public final static Property SyncTime = new Property(2, String.class, "syncTime", false, "SYNC_TIME");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        /**
         * The only column of type int.class; its NOT NULL column and unchecked reads rely on it
         * never being null.
         */
        public final static Property MeterReferNumber = new Property(4, int.class, "meterReferNumber", false, "METER_REFER_NUMBER");
        public final static Property MeterSerialNumber = new Property(5, String.class, "meterSerialNumber", false, "METER_SERIAL_NUMBER");
        public final static Property MeterModel = new Property(6, String.class, "meterModel", false, "METER_MODEL");
        public final static Property MeterLastDateTime = new Property(7, String.class, "meterLastDateTime", false, "METER_LAST_DATE_TIME");
        public final static Property TzOffset = new Property(8, Long.class, "tzOffset", false, "TZ_OFFSET");
        public final static Property MeterDiffTime = new Property(9, Long.class, "meterDiffTime", false, "METER_DIFF_TIME");
        /**
         * Stored as an INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property IsCommited = new Property(10, Boolean.class, "isCommited", false, "IS_COMMITED");
        public final static Property Firmware = new Property(11, String.class, "firmware", false, "FIRMWARE");
    }

    /**
     * Builds a DAO without a session, so it has no DaoSession to hand to entities.
     */
    public DiaryBatchDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor DaoSession calls.
     */
    public DiaryBatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When _id is NULL on insert, SQLite assigns the row id. AUTOINCREMENT stops ids of
        // deleted rows from being given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_BATCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_SN\" TEXT," + // 1: productSN
                "\"SYNC_TIME\" TEXT," + // 2: syncTime
                "\"UNIT\" TEXT," + // 3: unit
                "\"METER_REFER_NUMBER\" INTEGER NOT NULL ," + // 4: meterReferNumber
                "\"METER_SERIAL_NUMBER\" TEXT," + // 5: meterSerialNumber
                "\"METER_MODEL\" TEXT," + // 6: meterModel
                "\"METER_LAST_DATE_TIME\" TEXT," + // 7: meterLastDateTime
                "\"TZ_OFFSET\" INTEGER," + // 8: tzOffset
                "\"METER_DIFF_TIME\" INTEGER," + // 9: meterDiffTime
                "\"IS_COMMITED\" INTEGER," + // 10: isCommited
                "\"FIRMWARE\" TEXT);"); // 11: firmware
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_BATCH\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first because greenDAO reuses prepared statements. Without it, a null
     * field would keep the value bound for the previous entity instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaryBatch entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id stays unbound and becomes NULL, so an insert gets a new id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productSN = entity.getProductSN();
        if (productSN != null) {
            stmt.bindString(2, productSN);
        }
 
        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(3, syncTime);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
        // Bound with no null check because the getter returns a primitive int; a batch that never
        // had it set is stored with 0.
        stmt.bindLong(5, entity.getMeterReferNumber());
 
        String meterSerialNumber = entity.getMeterSerialNumber();
        if (meterSerialNumber != null) {
            stmt.bindString(6, meterSerialNumber);
        }
 
        String meterModel = entity.getMeterModel();
        if (meterModel != null) {
            stmt.bindString(7, meterModel);
        }
 
        String meterLastDateTime = entity.getMeterLastDateTime();
        if (meterLastDateTime != null) {
            stmt.bindString(8, meterLastDateTime);
        }
 
        Long tzOffset = entity.getTzOffset();
        if (tzOffset != null) {
            stmt.bindLong(9, tzOffset);
        }
 
        Long meterDiffTime = entity.getMeterDiffTime();
        if (meterDiffTime != null) {
            stmt.bindLong(10, meterDiffTime);
        }
 
        Boolean isCommited = entity.getIsCommited();
        if (isCommited != null) {
            // The Boolean is written as 1L for true and 0L for false, the form readEntity turns
            // back with != 0.
            stmt.bindLong(11, isCommited ? 1L: 0L);
        }
 
        String firmware = entity.getFirmware();
        if (firmware != null) {
            stmt.bindString(12, firmware);
        }
    }

    /**
     * This is the same binding as the DatabaseStatement version, for Android's SQLiteStatement.
     * Both versions must change together, or the two paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaryBatch entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productSN = entity.getProductSN();
        if (productSN != null) {
            stmt.bindString(2, productSN);
        }
 
        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(3, syncTime);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
        stmt.bindLong(5, entity.getMeterReferNumber());
 
        String meterSerialNumber = entity.getMeterSerialNumber();
        if (meterSerialNumber != null) {
            stmt.bindString(6, meterSerialNumber);
        }
 
        String meterModel = entity.getMeterModel();
        if (meterModel != null) {
            stmt.bindString(7, meterModel);
        }
 
        String meterLastDateTime = entity.getMeterLastDateTime();
        if (meterLastDateTime != null) {
            stmt.bindString(8, meterLastDateTime);
        }
 
        Long tzOffset = entity.getTzOffset();
        if (tzOffset != null) {
            stmt.bindLong(9, tzOffset);
        }
 
        Long meterDiffTime = entity.getMeterDiffTime();
        if (meterDiffTime != null) {
            stmt.bindLong(10, meterDiffTime);
        }
 
        Boolean isCommited = entity.getIsCommited();
        if (isCommited != null) {
            stmt.bindLong(11, isCommited ? 1L: 0L);
        }
 
        String firmware = entity.getFirmware();
        if (firmware != null) {
            stmt.bindString(12, firmware);
        }
    }

    /**
     * The key is at offset + 0; a NULL column gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns start in the cursor, so rows can be read from wider
     * result sets. With offset 5, for example, firmware is read from column 16.
     */
    @Override
    public DiaryBatch readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's column order. meterReferNumber is read with no null
        // check because its column is NOT NULL, and any nonzero value in IS_COMMITED reads as
        // true.
        DiaryBatch entity = new DiaryBatch(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productSN
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // syncTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit
            cursor.getInt(offset + 4), // meterReferNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // meterSerialNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // meterModel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // meterLastDateTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // tzOffset
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // meterDiffTime
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isCommited
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // firmware
        );
        // The diaries list of the returned entity is null, since no column feeds it.
        return entity;
    }
     
    /**
     * Overwrites an existing object in place with the same offsets as readEntity above. diaries is
     * left untouched, so a list set earlier survives the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, DiaryBatch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductSN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeterReferNumber(cursor.getInt(offset + 4));
        entity.setMeterSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMeterModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMeterLastDateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTzOffset(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMeterDiffTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Uses setIsCommited, which forwards to setCommited, so both getters see the value.
        entity.setIsCommited(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFirmware(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * Stores the row id SQLite assigned into the entity and returns it as the key. After an insert
     * of a batch with a null id, for example, getId() gives the new row id.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiaryBatch entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for a batch whose id has not been set yet.
     */
    @Override
    public Long getKey(DiaryBatch entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False for a batch whose id has not been set, for example one that has never been inserted.
     */
    @Override
    public boolean hasKey(DiaryBatch entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true: DiaryBatch has a setter for every column, including id, so
     * updateKeyAfterInsert and the in-place readEntity can change existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
