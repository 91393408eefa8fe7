/*
 * Maps Message entities to rows of the MESSAGE table for the greenDAO AbstractDao base class,
 * which drives insert, update, load and query through the hooks here. Each of the 21 fields has
 * one fixed position: ordinal n in Properties, column n in the CREATE TABLE statement, bind index
 * n+1 in bindValues and cursor offset+n in readEntity, so all four must change together. Enums are
 * stored as TEXT through the two shared converters, dates as epoch milliseconds and booleans as 0
 * or 1. Null fields stay unbound on write and come back as null on read, so every column except
 * the primary key may hold NULL.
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
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Must match the table name used in createTable and dropTable below.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must equal the column's place in
         * createTable and the offset used in readEntity. Id is the only property flagged as
         * primary key (true), and it maps to the _id column rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property SenderId = new Property(2, Long.class, "senderId", false, "SENDER_ID");
        public final static Property ReceiverId = new Property(3, Long.class, "receiverId", false, "RECEIVER_ID");
        public final static Property ClinicId = new Property(4, Long.class, "clinicId", false, "CLINIC_ID");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Attribute = new Property(6, String.class, "attribute", false, "ATTRIBUTE");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property ThumbnailUrl = new Property(10, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Numbers = new Property(11, Integer.class, "numbers", false, "NUMBERS");
        public final static Property CreatedAt = new Property(12, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property AttachLocalName = new Property(13, String.class, "attachLocalName", false, "ATTACH_LOCAL_NAME");
        public final static Property IsValid = new Property(14, Boolean.class, "isValid", false, "IS_VALID");
        public final static Property IsAnswered = new Property(15, Boolean.class, "isAnswered", false, "IS_ANSWERED");
        public final static Property Questionnarie = new Property(16, String.class, "questionnarie", false, "QUESTIONNARIE");
        public final static Property Message = new Property(17, String.class, "message", false, "MESSAGE");
        public final static Property PictureUrl = new Property(18, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property Destination = new Property(19, String.class, "destination", false, "DESTINATION");
        public final static Property Link = new Property(20, String.class, "link", false, "LINK");
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * methods, so writes and reads of Attribute and Status go through the same mapping.
     */
    private final Message.AttributeConverter attributeConverter = new Message.AttributeConverter();
    private final Message.StatusConverter statusConverter = new Message.StatusConverter();

    /**
     * Builds the DAO from its config alone; the two-argument form below also hands the DaoSession
     * to AbstractDao.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false SQLite
        // raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the positions that bindValues and readEntity rely on. _id
        // is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no id bound lets SQLite choose a
        // new row id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER," + // 1: messageId
                "\"SENDER_ID\" INTEGER," + // 2: senderId
                "\"RECEIVER_ID\" INTEGER," + // 3: receiverId
                "\"CLINIC_ID\" INTEGER," + // 4: clinicId
                "\"TYPE\" TEXT," + // 5: type
                "\"ATTRIBUTE\" TEXT," + // 6: attribute
                "\"STATUS\" TEXT," + // 7: status
                "\"CONTENT\" TEXT," + // 8: content
                "\"URL\" TEXT," + // 9: url
                "\"THUMBNAIL_URL\" TEXT," + // 10: thumbnailUrl
                "\"NUMBERS\" INTEGER," + // 11: numbers
                "\"CREATED_AT\" INTEGER," + // 12: createdAt
                "\"ATTACH_LOCAL_NAME\" TEXT," + // 13: attachLocalName
                "\"IS_VALID\" INTEGER," + // 14: isValid
                "\"IS_ANSWERED\" INTEGER," + // 15: isAnswered
                "\"QUESTIONNARIE\" TEXT," + // 16: questionnarie
                "\"MESSAGE\" TEXT," + // 17: message
                "\"PICTURE_URL\" TEXT," + // 18: pictureUrl
                "\"DESTINATION\" TEXT," + // 19: destination
                "\"LINK\" TEXT);"); // 20: link
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to an INSERT or UPDATE statement that AbstractDao prepares in
     * column order. The bind index is the Properties ordinal plus one because SQLite parameters
     * start at 1. This overload and the SQLiteStatement one below must bind identical indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Wipes values left by the previous entity on this reused statement; without it, a field
        // that is null now would be written with the old row's value, since null fields are
        // skipped rather than bound.
        stmt.clearBindings();
 
        // A null id is left unbound, which inserts NULL into _id and lets SQLite assign the row id
        // that updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(3, senderId);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(4, receiverId);
        }
 
        Long clinicId = entity.getClinicId();
        if (clinicId != null) {
            stmt.bindLong(5, clinicId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        // The enum is stored as the converter's String form in a TEXT column; a null enum skips
        // the converter and leaves the column NULL.
        Message.Attribute attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(7, attributeConverter.convertToDatabaseValue(attribute));
        }
 
        Message.Status status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, statusConverter.convertToDatabaseValue(status));
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(11, thumbnailUrl);
        }
 
        // The Integer widens to long for bindLong; readEntity reads it back with getInt.
        Integer numbers = entity.getNumbers();
        if (numbers != null) {
            stmt.bindLong(12, numbers);
        }
 
        // Stored as milliseconds since the epoch: a Date 1000 ms past the epoch writes 1000 and
        // reads back as an equal Date.
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(13, createdAt.getTime());
        }
 
        String attachLocalName = entity.getAttachLocalName();
        if (attachLocalName != null) {
            stmt.bindString(14, attachLocalName);
        }
 
        // Booleans become 1 or 0 in an INTEGER column, and null stays NULL, so the column keeps
        // three distinct states.
        Boolean isValid = entity.getIsValid();
        if (isValid != null) {
            stmt.bindLong(15, isValid ? 1L: 0L);
        }
 
        Boolean isAnswered = entity.getIsAnswered();
        if (isAnswered != null) {
            stmt.bindLong(16, isAnswered ? 1L: 0L);
        }
 
        String questionnarie = entity.getQuestionnarie();
        if (questionnarie != null) {
            stmt.bindString(17, questionnarie);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(18, message);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(19, pictureUrl);
        }
 
        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(20, destination);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(21, link);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, used when AbstractDao works with a raw
     * Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(3, senderId);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(4, receiverId);
        }
 
        Long clinicId = entity.getClinicId();
        if (clinicId != null) {
            stmt.bindLong(5, clinicId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        Message.Attribute attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(7, attributeConverter.convertToDatabaseValue(attribute));
        }
 
        Message.Status status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, statusConverter.convertToDatabaseValue(status));
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(11, thumbnailUrl);
        }
 
        Integer numbers = entity.getNumbers();
        if (numbers != null) {
            stmt.bindLong(12, numbers);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(13, createdAt.getTime());
        }
 
        String attachLocalName = entity.getAttachLocalName();
        if (attachLocalName != null) {
            stmt.bindString(14, attachLocalName);
        }
 
        Boolean isValid = entity.getIsValid();
        if (isValid != null) {
            stmt.bindLong(15, isValid ? 1L: 0L);
        }
 
        Boolean isAnswered = entity.getIsAnswered();
        if (isAnswered != null) {
            stmt.bindLong(16, isAnswered ? 1L: 0L);
        }
 
        String questionnarie = entity.getQuestionnarie();
        if (questionnarie != null) {
            stmt.bindString(17, questionnarie);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(18, message);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(19, pictureUrl);
        }
 
        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(20, destination);
        }
 
        // Index 21 is the last parameter, matching link at ordinal 20.
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(21, link);
        }
    }

    /**
     * The key sits at offset + 0 because _id is the first column; offset lets a caller read from a
     * cursor whose entity columns start later in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Message from the row starting at offset, passing columns to the constructor in
     * ordinal order, so that constructor's parameter order must match Properties. Each column is
     * tested with isNull first because getLong or getInt cannot return null and would not preserve
     * a NULL column.
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // senderId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // receiverId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // clinicId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : attributeConverter.convertToEntityProperty(cursor.getString(offset + 6)), // attribute
            cursor.isNull(offset + 7) ? null : statusConverter.convertToEntityProperty(cursor.getString(offset + 7)), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbnailUrl
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // numbers
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createdAt
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // attachLocalName
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isValid
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isAnswered
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // questionnarie
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // message
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pictureUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // destination
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // link
        );
        return entity;
    }
     
    /**
     * Refills an existing Message in place, overwriting every field including the id; a NULL
     * column sets the field to null rather than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSenderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReceiverId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setClinicId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Parses the stored TEXT back through the same converter used when binding.
        entity.setAttribute(cursor.isNull(offset + 6) ? null : attributeConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setStatus(cursor.isNull(offset + 7) ? null : statusConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setThumbnailUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNumbers(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setAttachLocalName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Reads the 0/1 column with getShort; any non-zero value, for example 2, yields true.
        entity.setIsValid(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsAnswered(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setQuestionnarie(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMessage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPictureUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDestination(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLink(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Receives SQLite's row id after an insert; copying it into the entity gives later updates and
     * deletes the key they look the row up by.
     */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity, so it needs a non-null argument; an entity whose
     * id was never set returns false.
     */
    @Override
    public boolean hasKey(Message entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update and refresh for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
