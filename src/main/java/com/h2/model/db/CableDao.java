/*
 * Maps Cable objects to the CABLE table through greenDAO's AbstractDao. bindValues writes fields
 * in column order, readEntity and readKey rebuild them from a cursor at a given offset, and
 * updateKeyAfterInsert stores the new row id on the entity. Property ordinals, the createTable
 * columns, bind positions (ordinal plus one) and cursor offsets must stay aligned. The text
 * columns are optional, but IS_SELECT is declared NOT NULL and is written on every bind.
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
 * DAO for table "CABLE".
*/
public class CableDao extends AbstractDao<Cable, Long> {

    public static final String TABLENAME = "CABLE";

    /**
     * Properties of entity Cable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNumber = new Property(1, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property Firmware = new Property(2, String.class, "firmware", false, "FIRMWARE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property MacAddress = new Property(4, String.class, "macAddress", false, "MAC_ADDRESS");
        /**
         * Typed as the primitive boolean, which matches the NOT NULL INTEGER column created below.
         */
        public final static Property IsSelect = new Property(5, boolean.class, "isSelect", false, "IS_SELECT");
    }

    public CableDao(DaoConfig config) {
        super(config);
    }
    
    public CableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE TABLE statement throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERIAL_NUMBER\" TEXT," + // 1: serialNumber
                "\"FIRMWARE\" TEXT," + // 2: firmware
                "\"NAME\" TEXT," + // 3: name
                "\"MAC_ADDRESS\" TEXT," + // 4: macAddress
                "\"IS_SELECT\" INTEGER NOT NULL);"); // 5: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cable entity) {
        // Clearing first makes a skipped null field bind as NULL rather than keep the previous
        // entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(2, serialNumber);
        }
 
        String firmware = entity.getFirmware();
        if (firmware != null) {
            stmt.bindString(3, firmware);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
        // Always bound, as 1 for a selected cable and 0 otherwise, because the column accepts no
        // NULL.
        stmt.bindLong(6, entity.getIsSelect() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cable entity) {
        // Repeats the bindings above for the platform SQLiteStatement; the two must be kept in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(2, serialNumber);
        }
 
        String firmware = entity.getFirmware();
        if (firmware != null) {
            stmt.bindString(3, firmware);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
        stmt.bindLong(6, entity.getIsSelect() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column k of the entity is read at offset + k, so the same code works when the entity's
        // columns start later in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Cable readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so NULL stays null. IS_SELECT skips that check
        // because the column cannot be NULL, and any non-zero value reads as selected.
        Cable entity = new Cable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serialNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firmware
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // macAddress
            cursor.getShort(offset + 5) != 0 // isSelect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Cable entity, int offset) {
        // Overwrites every field of the given object in place from the row starting at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSerialNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirmware(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMacAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelect(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Cable entity, long rowId) {
        // Copies the row id onto the entity, so a later update or delete addresses that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Cable entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cable entity) {
        // True whenever an id is set, as it is after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
