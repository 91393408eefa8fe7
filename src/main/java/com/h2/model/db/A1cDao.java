/*
 * Maps A1c objects to rows of the A1C table through greenDAO's AbstractDao. bindValues writes an
 * entity's fields into a prepared statement in column order, readEntity and readKey rebuild them
 * from a cursor, and updateKeyAfterInsert copies the new row id back onto the entity. The
 * Properties ordinals, the createTable column list, the bind positions (always ordinal plus one)
 * and the cursor offsets must all agree. Adding or moving a column therefore means changing all
 * four together. Dates are kept as epoch milliseconds and booleans as 1 or 0.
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
 * DAO for table "A1C".
*/
public class A1cDao extends AbstractDao<A1c, Long> {

    public static final String TABLENAME = "A1C";

    /**
     * Properties of entity A1c.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position in the row and its last is the SQL
         * column name; only Id is marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property A1cId = new Property(1, Long.class, "a1cId", false, "A1C_ID");
        public final static Property A1cValue = new Property(2, Double.class, "a1cValue", false, "A1C_VALUE");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property RecordedAt = new Property(5, java.util.Date.class, "recordedAt", false, "RECORDED_AT");
        public final static Property Notes = new Property(6, String.class, "notes", false, "NOTES");
        public final static Property IsDirty = new Property(7, Boolean.class, "isDirty", false, "IS_DIRTY");
    }

    public A1cDao(DaoConfig config) {
        super(config);
    }
    
    public A1cDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so
        // repeated calls do not fail; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"A1C\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"A1C_ID\" INTEGER," + // 1: a1cId
                "\"A1C_VALUE\" REAL," + // 2: a1cValue
                "\"UNIT\" TEXT," + // 3: unit
                "\"STATUS\" TEXT," + // 4: status
                "\"RECORDED_AT\" INTEGER," + // 5: recordedAt
                "\"NOTES\" TEXT," + // 6: notes
                "\"IS_DIRTY\" INTEGER);"); // 7: isDirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"A1C\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, A1c entity) {
        // Clearing first matters because null fields are skipped below. A skipped parameter then
        // binds as NULL instead of keeping the value left by the previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, which lets SQLite pick the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long a1cId = entity.getA1cId();
        if (a1cId != null) {
            stmt.bindLong(2, a1cId);
        }
 
        Double a1cValue = entity.getA1cValue();
        if (a1cValue != null) {
            stmt.bindDouble(3, a1cValue);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        java.util.Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            // For example, 2017-03-01T08:00:00Z is stored as 1488355200000.
            stmt.bindLong(6, recordedAt.getTime());
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(7, notes);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            // true becomes 1 and false becomes 0. A null flag leaves the column NULL, which
            // readEntity turns back into null rather than false.
            stmt.bindLong(8, isDirty ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, A1c entity) {
        // Performs the same bindings as the method above, but for the platform SQLiteStatement; a
        // change to one has to be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long a1cId = entity.getA1cId();
        if (a1cId != null) {
            stmt.bindLong(2, a1cId);
        }
 
        Double a1cValue = entity.getA1cValue();
        if (a1cValue != null) {
            stmt.bindDouble(3, a1cValue);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        java.util.Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            stmt.bindLong(6, recordedAt.getTime());
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(7, notes);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(8, isDirty ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column k of this entity is read at offset + k, so the same code works when the entity's
        // columns do not start at the beginning of the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public A1c readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so a NULL column becomes null rather than
        // whatever the typed getter returns for it.
        A1c entity = new A1c( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // a1cId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // a1cValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // recordedAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notes
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isDirty
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, A1c entity, int offset) {
        // Fills an existing object in place, overwriting every field, including setting to null
        // those that are NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setA1cId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setA1cValue(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNotes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDirty(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(A1c entity, long rowId) {
        // The generated row id becomes the entity's id, so hasKey is true after insert and later
        // updates address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(A1c entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(A1c entity) {
        // Unlike getKey, this reads the id directly, so it expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
