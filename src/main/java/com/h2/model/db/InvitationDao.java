/*
 * Maps Invitation entities to and from rows of the INVITATION SQLite table for greenDAO's
 * AbstractDao, which drives inserts, updates and loads through the hooks overridden here.
 * createTable and dropTable issue the schema statements. The bindValues pair writes entity fields
 * into a prepared statement by 1-based parameter index, and the readEntity pair builds or
 * refreshes an entity from a cursor starting at a given column offset. All four methods share one
 * statusConverter, and all rely on the same column order, fixed by the Properties ordinals and the
 * order in createTable. After an insert, updateKeyAfterInsert copies the row id into the entity so
 * later getKey and hasKey calls see it.
 */
package com.h2.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INVITATION".
*/
public class InvitationDao extends AbstractDao<Invitation, Long> {

    /**
     * Matches the quoted table name written literally in createTable and dropTable; changing one
     * without the others would point queries at a different table.
     */
    public static final String TABLENAME = "INVITATION";

    /**
     * Properties of entity Invitation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the cursor offset used in readEntity and is one less
         * than the bind index in bindValues, so Id at ordinal 0 is bound at 1 and read at offset +
         * 0. Only Id carries the primary-key flag, and it maps to the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Long.TYPE is primitive long, matching the NOT NULL INTEGER column and the unconditional
         * bindLong in bindValues.
         */
        public static final Property InvitationId = new Property(1, Long.TYPE, "invitationId", false, "INVITATION_ID");
        public static final Property InviteCode = new Property(2, String.class, "inviteCode", false, "INVITE_CODE");
        public static final Property CreatedAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
        public static final Property Status = new Property(4, String.class, "status", false, "STATUS");
        public static final Property InviterId = new Property(5, Long.TYPE, "inviterId", false, "INVITER_ID");
        public static final Property InviterFirstName = new Property(6, String.class, "inviterFirstName", false, "INVITER_FIRST_NAME");
        public static final Property InviterLastName = new Property(7, String.class, "inviterLastName", false, "INVITER_LAST_NAME");
        public static final Property InviterEmail = new Property(8, String.class, "inviterEmail", false, "INVITER_EMAIL");
        public static final Property PictureUrl = new Property(9, String.class, "pictureUrl", false, "PICTURE_URL");
        /**
         * From here on the column names (GENDER, IDENTIFY, NICKNAME) differ from the field names,
         * so raw SQL must use the column names, while QueryBuilder can use these constants.
         */
        public static final Property InviterGender = new Property(10, String.class, "inviterGender", false, "GENDER");
        public static final Property InviterIdentify = new Property(11, String.class, "inviterIdentify", false, "IDENTIFY");
        public static final Property InviterNickname = new Property(12, String.class, "inviterNickname", false, "NICKNAME");
    }

    /**
     * One converter instance serves both bindValues methods and both readEntity methods, so
     * writing and reading STATUS go through the same mapping.
     */
    private final Invitation$StatusConverter statusConverter = new Invitation$StatusConverter();

    public InvitationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware variant also gives AbstractDao the owning DaoSession; otherwise both
     * constructors only hand the config to the base class.
     */
    public InvitationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind and cursor
        // indexes. CREATED_AT is INTEGER because dates are stored as epoch milliseconds, and only
        // INVITATION_ID and INVITER_ID are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INVITATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INVITATION_ID\" INTEGER NOT NULL ," + // 1: invitationId
                "\"INVITE_CODE\" TEXT," + // 2: inviteCode
                "\"CREATED_AT\" INTEGER," + // 3: createdAt
                "\"STATUS\" TEXT," + // 4: status
                "\"INVITER_ID\" INTEGER NOT NULL ," + // 5: inviterId
                "\"INVITER_FIRST_NAME\" TEXT," + // 6: inviterFirstName
                "\"INVITER_LAST_NAME\" TEXT," + // 7: inviterLastName
                "\"INVITER_EMAIL\" TEXT," + // 8: inviterEmail
                "\"PICTURE_URL\" TEXT," + // 9: pictureUrl
                "\"GENDER\" TEXT," + // 10: inviterGender
                "\"IDENTIFY\" TEXT," + // 11: inviterIdentify
                "\"NICKNAME\" TEXT);"); // 12: inviterNickname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Invitation entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, that parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the AUTOINCREMENT _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getInvitationId());
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(3, inviteCode);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Dates are written as milliseconds since the epoch. For example, a Date 1500 ms after
            // the epoch is stored as 1500 and rebuilt by new Date(1500) in readEntity.
            stmt.bindLong(4, createdAt.getTime());
        }
 
        Invitation$Status status = entity.getStatus();
        if (status != null) {
            // Only a non-null status reaches the converter, and its String result is stored in
            // STATUS.
            stmt.bindString(5, statusConverter.convertToDatabaseValue(status));
        }
        // inviterId is a primitive, so it is bound unconditionally, like invitationId at parameter
        // 2.
        stmt.bindLong(6, entity.getInviterId());
 
        String inviterFirstName = entity.getInviterFirstName();
        if (inviterFirstName != null) {
            stmt.bindString(7, inviterFirstName);
        }
 
        String inviterLastName = entity.getInviterLastName();
        if (inviterLastName != null) {
            stmt.bindString(8, inviterLastName);
        }
 
        String inviterEmail = entity.getInviterEmail();
        if (inviterEmail != null) {
            stmt.bindString(9, inviterEmail);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(10, pictureUrl);
        }
 
        String inviterGender = entity.getInviterGender();
        if (inviterGender != null) {
            stmt.bindString(11, inviterGender);
        }
 
        String inviterIdentify = entity.getInviterIdentify();
        if (inviterIdentify != null) {
            stmt.bindString(12, inviterIdentify);
        }
 
        String inviterNickname = entity.getInviterNickname();
        if (inviterNickname != null) {
            stmt.bindString(13, inviterNickname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Invitation entity) {
        // This runs the same binding sequence as the DatabaseStatement variant, but for a raw
        // Android SQLiteStatement, so any column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getInvitationId());
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(3, inviteCode);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt.getTime());
        }
 
        Invitation$Status status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, statusConverter.convertToDatabaseValue(status));
        }
        stmt.bindLong(6, entity.getInviterId());
 
        String inviterFirstName = entity.getInviterFirstName();
        if (inviterFirstName != null) {
            stmt.bindString(7, inviterFirstName);
        }
 
        String inviterLastName = entity.getInviterLastName();
        if (inviterLastName != null) {
            stmt.bindString(8, inviterLastName);
        }
 
        String inviterEmail = entity.getInviterEmail();
        if (inviterEmail != null) {
            stmt.bindString(9, inviterEmail);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(10, pictureUrl);
        }
 
        String inviterGender = entity.getInviterGender();
        if (inviterGender != null) {
            stmt.bindString(11, inviterGender);
        }
 
        String inviterIdentify = entity.getInviterIdentify();
        if (inviterIdentify != null) {
            stmt.bindString(12, inviterIdentify);
        }
 
        String inviterNickname = entity.getInviterNickname();
        if (inviterNickname != null) {
            stmt.bindString(13, inviterNickname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column of the entity's block, hence offset + 0, and a SQL NULL yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Invitation readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start later in a wider cursor. With offset 3, _id
        // is read from column 3, status from column 7 and inviterNickname from column 15. Values
        // go positionally to the Invitation constructor in ordinal order.
        Invitation entity = new Invitation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // invitationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // inviteCode
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createdAt
            cursor.isNull(offset + 4) ? null : statusConverter.convertToEntityProperty(cursor.getString(offset + 4)), // status
            cursor.getLong(offset + 5), // inviterId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inviterFirstName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inviterLastName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // inviterEmail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pictureUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // inviterGender
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inviterIdentify
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // inviterNickname
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invitation entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInvitationId(cursor.getLong(offset + 1));
        entity.setInviteCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStatus(cursor.isNull(offset + 4) ? null : statusConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setInviterId(cursor.getLong(offset + 5));
        entity.setInviterFirstName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInviterLastName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInviterEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPictureUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInviterGender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInviterIdentify(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInviterNickname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Invitation entity, long rowId) {
        // Copies the SQLite row id into the entity, so an entity inserted with a null id has a key
        // afterward and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Invitation entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Invitation entity) {
        // Unlike getKey, this calls getId directly, so the entity must not be null. A null id
        // means the entity has not been inserted or loaded with a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Invitation rows may be updated in place by their
        // _id key.
        return true;
    }
    
}
