/*
 * Maps DiaryPhoto objects to rows of the DIARY_PHOTO SQLite table through greenDAO's AbstractDao.
 * The column order set in Properties is shared by createTable, by both bindValues variants
 * (1-based positions 1 to 7) and by the cursor readers (offset + 0 to offset + 6), so all three
 * must change together. An insert binds the entity, then updateKeyAfterInsert writes the new row
 * id back into it. A lazily built, reusable query returns the photos of one diary.
 */
package com.h2.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DIARY_PHOTO".
 */
public class DiaryPhotoDao extends AbstractDao<DiaryPhoto, Long> {

    public static final String TABLENAME = "DIARY_PHOTO";

    /**
     * Properties of entity DiaryPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position; true marks _id as the primary key, the
         * column behind this DAO's Long key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiaryId = new Property(1, long.class, "diaryId", false, "DIARY_ID");
        public final static Property PhotoId = new Property(2, Long.class, "photoId", false, "PHOTO_ID");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILENAME");
        public final static Property LocalUri = new Property(4, String.class, "localUri", false, "LOCAL_URI");
        public final static Property PhotoUri = new Property(5, String.class, "photoUri", false, "PHOTO_URI");
        public final static Property ThumbnailUri = new Property(6, String.class, "thumbnailUri", false, "THUMBNAIL_URI");
    }

    /**
     * Built once on first use under synchronized (this); each caller then works on a per-thread
     * copy.
     */
    private Query<DiaryPhoto> diary_DiaryPhotoListQuery;

    public DiaryPhotoDao(DaoConfig config) {
        super(config);
    }

    public DiaryPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not raise an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DIARY_ID\" INTEGER NOT NULL ," + // 1: diaryId
                "\"PHOTO_ID\" INTEGER," + // 2: photoId
                "\"FILENAME\" TEXT," + // 3: fileName
                "\"LOCAL_URI\" TEXT," + // 4: localUri
                "\"PHOTO_URI\" TEXT," + // 5: photoUri
                "\"THUMBNAIL_URI\" TEXT);"); // 6: thumbnailUri
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiaryPhoto entity) {
        // The statement is reused, so clearing comes first: a null field is skipped below and must
        // reach SQLite as NULL, not as the value left over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 unbound, so SQLite's AUTOINCREMENT assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // diaryId is a primitive and its column is NOT NULL, so it is always bound.
        stmt.bindLong(2, entity.getDiaryId());

        Long photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindLong(3, photoId);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String localUri = entity.getLocalUri();
        if (localUri != null) {
            stmt.bindString(5, localUri);
        }

        String photoUri = entity.getPhotoUri();
        if (photoUri != null) {
            stmt.bindString(6, photoUri);
        }

        String thumbnailUri = entity.getThumbnailUri();
        if (thumbnailUri != null) {
            stmt.bindString(7, thumbnailUri);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiaryPhoto entity) {
        // Same bindings as the DatabaseStatement variant above, for the platform SQLiteStatement;
        // keep both in step when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDiaryId());

        Long photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindLong(3, photoId);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String localUri = entity.getLocalUri();
        if (localUri != null) {
            stmt.bindString(5, localUri);
        }

        String photoUri = entity.getPhotoUri();
        if (photoUri != null) {
            stmt.bindString(6, photoUri);
        }

        String thumbnailUri = entity.getThumbnailUri();
        if (thumbnailUri != null) {
            stmt.bindString(7, thumbnailUri);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so a null _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DiaryPhoto readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; nullable columns are
        // checked with isNull so that a null numeric column becomes null rather than 0.
        DiaryPhoto entity = new DiaryPhoto( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // diaryId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // photoId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localUri
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoUri
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // thumbnailUri
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DiaryPhoto entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path; isFromManualMerge is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiaryId(cursor.getLong(offset + 1));
        entity.setPhotoId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotoUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DiaryPhoto entity, long rowId) {
        // Called after an insert with the SQLite row id, which for this INTEGER PRIMARY KEY column
        // equals the _id value, so the entity now has a key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DiaryPhoto entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DiaryPhoto entity) {
        // False for an entity that was never inserted and never had an id set.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "diaryPhotoList" to-many relationship of Diary.
     */
    public List<DiaryPhoto> _queryDiary_DiaryPhotoList(long diaryId) {
        // The lock covers only the one-time build; later calls go straight to forCurrentThread.
        synchronized (this) {
            if (diary_DiaryPhotoListQuery == null) {
                QueryBuilder<DiaryPhoto> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real diaryId is set on each call
                // below.
                queryBuilder.where(Properties.DiaryId.eq(null));
                diary_DiaryPhotoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance tied to the calling thread, so setting its
        // parameter does not disturb other threads using the shared query.
        Query<DiaryPhoto> query = diary_DiaryPhotoListQuery.forCurrentThread();
        query.setParameter(0, diaryId);
        // Returns every row whose DIARY_ID equals diaryId: diaryId 42 gives all photos of diary
        // 42, or an empty list when there are none.
        return query.list();
    }

}
