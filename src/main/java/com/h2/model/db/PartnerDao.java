/*
 * Maps Partner objects to rows of the PARTNER SQLite table for greenDAO's AbstractDao, which calls
 * these methods to insert, update and load entities. Each field has one position that is used
 * three ways: its Properties ordinal, the cursor column at offset plus that ordinal, and the
 * statement parameter at ordinal plus one, so all three must move together. Writes go through
 * bindValues, which leaves null fields unbound so they are stored as NULL. Reads go through
 * readEntity, which turns NULL columns back into null. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and later getKey and hasKey calls read that id.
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
 * DAO for table "PARTNER".
*/
public class PartnerDao extends AbstractDao<Partner, Long> {

    /**
     * This matches the quoted table name written out in createTable and dropTable, which do not
     * read this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "PARTNER";

    /**
     * Properties of entity Partner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged true as primary key and maps to the _id column; its
         * ordinal 0 makes it cursor column offset+0 and statement parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PartnerId = new Property(1, Integer.class, "partnerId", false, "PARTNER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property FirstName = new Property(4, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(5, String.class, "lastName", false, "LAST_NAME");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Identify = new Property(9, String.class, "identify", false, "IDENTIFY");
        public final static Property PictureUrl = new Property(10, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property Belongs = new Property(11, String.class, "belongs", false, "BELONGS");
        /**
         * The three Boolean properties are kept in INTEGER columns holding 1 or 0, or NULL when
         * the field is null.
         */
        public final static Property AllowDelete = new Property(12, Boolean.class, "allowDelete", false, "ALLOW_DELETE");
        public final static Property IsPaymentRequired = new Property(13, Boolean.class, "isPaymentRequired", false, "IS_PAYMENT_REQUIRED");
        public final static Property IsOldUser = new Property(14, Boolean.class, "isOldUser", false, "IS_OLD_USER");
        /**
         * UnreadCount has the highest ordinal, 15, so a Partner spans 16 columns; a new property
         * would take ordinal 16 and must be added at the end of createTable, in both bindValues
         * methods and in both readEntity methods.
         */
        public final static Property UnreadCount = new Property(15, Integer.class, "unreadCount", false, "UNREAD_COUNT");
    }

    /**
     * Builds a DAO with no session; the second constructor passes the DaoSession on to
     * AbstractDao.
     */
    public PartnerDao(DaoConfig config) {
        super(config);
    }
    
    public PartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // on a database that already has the table without an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals given after each line.
        // AUTOINCREMENT on _id stops SQLite from reusing the id of a deleted row, and inserting a
        // NULL id lets SQLite choose the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARTNER_ID\" INTEGER," + // 1: partnerId
                "\"TYPE\" TEXT," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"FIRST_NAME\" TEXT," + // 4: firstName
                "\"LAST_NAME\" TEXT," + // 5: lastName
                "\"NICKNAME\" TEXT," + // 6: nickname
                "\"GENDER\" TEXT," + // 7: gender
                "\"EMAIL\" TEXT," + // 8: email
                "\"IDENTIFY\" TEXT," + // 9: identify
                "\"PICTURE_URL\" TEXT," + // 10: pictureUrl
                "\"BELONGS\" TEXT," + // 11: belongs
                "\"ALLOW_DELETE\" INTEGER," + // 12: allowDelete
                "\"IS_PAYMENT_REQUIRED\" INTEGER," + // 13: isPaymentRequired
                "\"IS_OLD_USER\" INTEGER," + // 14: isOldUser
                "\"UNREAD_COUNT\" INTEGER);"); // 15: unreadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true IF EXISTS is added, so dropping a table that is not there is no
        // error; without it SQLite reports that there is no such table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Partner entity) {
        // The statement is reused, so old bindings are cleared first; a field that is null now is
        // then stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based and one above the property ordinal: id has ordinal 0
            // and binds at 1, and unreadCount has ordinal 15 and binds at 16. A null id stays
            // unbound, so an insert gets its key from SQLite.
            stmt.bindLong(1, id);
        }
 
        Integer partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindLong(2, partnerId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(10, identify);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(11, pictureUrl);
        }
 
        String belongs = entity.getBelongs();
        if (belongs != null) {
            stmt.bindString(12, belongs);
        }
 
        Boolean allowDelete = entity.isAllowDelete();
        if (allowDelete != null) {
            // Boolean fields are stored as 1L for true and 0L for false; a null Boolean is left
            // unbound and stays NULL, so all three states survive a round trip.
            stmt.bindLong(13, allowDelete ? 1L: 0L);
        }
 
        Boolean isPaymentRequired = entity.getIsPaymentRequired();
        if (isPaymentRequired != null) {
            stmt.bindLong(14, isPaymentRequired ? 1L: 0L);
        }
 
        Boolean isOldUser = entity.getIsOldUser();
        if (isOldUser != null) {
            stmt.bindLong(15, isOldUser ? 1L: 0L);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(16, unreadCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Partner entity) {
        // This binds the same values as the DatabaseStatement version above, but for Android's
        // SQLiteStatement; the two must be changed together or the two write paths would store
        // different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindLong(2, partnerId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(10, identify);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(11, pictureUrl);
        }
 
        String belongs = entity.getBelongs();
        if (belongs != null) {
            stmt.bindString(12, belongs);
        }
 
        Boolean allowDelete = entity.isAllowDelete();
        if (allowDelete != null) {
            stmt.bindLong(13, allowDelete ? 1L: 0L);
        }
 
        Boolean isPaymentRequired = entity.getIsPaymentRequired();
        if (isPaymentRequired != null) {
            stmt.bindLong(14, isPaymentRequired ? 1L: 0L);
        }
 
        Boolean isOldUser = entity.getIsOldUser();
        if (isOldUser != null) {
            stmt.bindLong(15, isOldUser ? 1L: 0L);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(16, unreadCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, from the column at offset, and returns null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Partner readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so this reader still
        // works when they follow other columns; for example email comes from column 8 with offset
        // 0 and from column 11 with offset 3. Boolean columns are read as getShort(...) != 0, so
        // any non-zero value counts as true.
        Partner entity = new Partner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // partnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // identify
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pictureUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // belongs
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // allowDelete
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isPaymentRequired
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isOldUser
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // unreadCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Partner entity, int offset) {
        // Fills an existing entity in place instead of creating one. Every field is overwritten,
        // and it is set to null where the column is NULL, using the same positions as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartnerId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdentify(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPictureUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBelongs(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAllowDelete(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsPaymentRequired(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsOldUser(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setUnreadCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Partner entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it in the entity lets
        // getKey and hasKey find the saved row later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Partner entity) {
        // Returns null both for a null entity and for an entity whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Partner entity) {
        // Unlike getKey, this reads the entity without a null check, so callers must pass a
        // non-null Partner; a null id means the entity has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Partner rows may be updated in place, not only
        // inserted and deleted.
        return true;
    }
    
}
