package com.h2.model.db;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity DiaryPhoto.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DiaryPhotoDao$Properties {
    /**
     * Arguments: ordinal (column position), Java type, field name, primary-key flag, column name.
     * Ordinals must match createTable and readEntity.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property DiaryId = new Property(1, long.class, "diaryId", false, "DIARY_ID");
    public final static Property PhotoId = new Property(2, Long.class, "photoId", false, "PHOTO_ID");
    public final static Property FileName = new Property(3, String.class, "fileName", false, "FILENAME");
    public final static Property LocalUri = new Property(4, String.class, "localUri", false, "LOCAL_URI");
    public final static Property PhotoUri = new Property(5, String.class, "photoUri", false, "PHOTO_URI");
    public final static Property ThumbnailUri = new Property(6, String.class, "thumbnailUri", false, "THUMBNAIL_URI");
}
