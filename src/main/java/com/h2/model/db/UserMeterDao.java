/*
 * Maps UserMeter objects to the USER_METER table for greenDAO's AbstractDao, keeping each field's
 * Properties ordinal, cursor column (offset plus ordinal) and statement parameter (ordinal plus
 * one) in step. isSelect is handled unlike the other fields: it is a primitive boolean stored in a
 * NOT NULL column, so it is always bound and is read without a null check. Every other null field
 * is left unbound and stored as NULL. An insert's row id is written back into the entity by
 * updateKeyAfterInsert.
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
 * DAO for table "USER_METER".
*/
public class UserMeterDao extends AbstractDao<UserMeter, Long> {

    /**
     * This matches the quoted table name written out in createTable and dropTable, which do not
     * use this constant.
     */
    public static final String TABLENAME = "USER_METER";

    /**
     * Properties of entity UserMeter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key; it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReferNumber = new Property(1, Integer.class, "referNumber", false, "REFER_NUMBER");
        public final static Property SerialNumber = new Property(2, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property MacAddress = new Property(5, String.class, "macAddress", false, "MAC_ADDRESS");
        /**
         * Typed boolean.class rather than Boolean.class, matching the NOT NULL IS_SELECT column.
         */
        public final static Property IsSelect = new Property(6, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property LastDateTime = new Property(7, String.class, "lastDateTime", false, "LAST_DATE_TIME");
    }

    public UserMeterDao(DaoConfig config) {
        super(config);
    }
    
    public UserMeterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already holds the table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals. IS_SELECT is NOT NULL, so SQLite
        // rejects any insert that leaves parameter 7 unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_METER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REFER_NUMBER\" INTEGER," + // 1: referNumber
                "\"SERIAL_NUMBER\" TEXT," + // 2: serialNumber
                "\"MODEL\" TEXT," + // 3: model
                "\"NAME\" TEXT," + // 4: name
                "\"MAC_ADDRESS\" TEXT," + // 5: macAddress
                "\"IS_SELECT\" INTEGER NOT NULL," + // 6: isSelect
                "\"LAST_DATE_TIME\" TEXT);"); // 7: lastDateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so a table that is not there causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_METER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMeter entity) {
        // Clears the previous entity's bindings, so any field left unbound here goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indexes are 1-based and one above the ordinal: id binds at 1 and lastDateTime at 8.
            stmt.bindLong(1, id);
        }
 
        Integer referNumber = entity.getReferNumber();
        if (referNumber != null) {
            stmt.bindLong(2, referNumber);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(3, serialNumber);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
        // Bound every time as 1 or 0, with no null check, because the column is NOT NULL.
        stmt.bindLong(7, entity.getIsSelect() ? 1L: 0L);
 
        String lastDateTime = entity.getLastDateTime();
        if (lastDateTime != null) {
            stmt.bindString(8, lastDateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMeter entity) {
        // This binds the same values as the DatabaseStatement version, but for Android's
        // SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer referNumber = entity.getReferNumber();
        if (referNumber != null) {
            stmt.bindLong(2, referNumber);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(3, serialNumber);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
        stmt.bindLong(7, entity.getIsSelect() ? 1L: 0L);
 
        String lastDateTime = entity.getLastDateTime();
        if (lastDateTime != null) {
            stmt.bindString(8, lastDateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserMeter readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start, so with offset 0 macAddress comes from
        // column 5. isSelect is read without isNull because its column cannot be NULL, and any
        // non-zero value counts as true.
        UserMeter entity = new UserMeter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // referNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serialNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // model
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // macAddress
            cursor.getShort(offset + 6) != 0, // isSelect
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // lastDateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserMeter entity, int offset) {
        // Refills an existing entity in place, overwriting every field and setting null wherever a
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReferNumber(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSerialNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMacAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSelect(cursor.getShort(offset + 6) != 0);
        entity.setLastDateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserMeter entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so later lookups by key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserMeter entity) {
        // Returns null both for a null entity and for one with no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMeter entity) {
        // Reads the id without a null check, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update existing USER_METER rows in place.
        return true;
    }
    
}
