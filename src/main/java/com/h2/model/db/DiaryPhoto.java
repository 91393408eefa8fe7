/*
 * Holds one photo attached to a diary entry: the diary it belongs to, an optional photo id, a file
 * name and three URI strings, plus a merge flag that lives only in memory. DiaryPhotoDao reads and
 * writes every field except that flag. equals matches two photos by id first, and by local URI
 * when an id is missing.
 */
package com.h2.model.db;

import java.io.Serializable;

/**
 * 日记里的图片关系
 */
public class DiaryPhoto implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Row key; null until the record is inserted, after which the DAO fills it with the new row
     * id.
     */
    private Long id;
    // 日记id
    private long diaryId;
    private Long photoId;
    private String fileName;
    // APP本地图片uri
    private String localUri;
    // 原图url
    private String photoUri;
    // 图片缩略图uri
    private String thumbnailUri;

    /**
     * Not bound or read by DiaryPhotoDao, so an instance loaded from the database always starts
     * with false.
     */
    private boolean isFromManualMerge = false;

    public DiaryPhoto() {
    }

    /**
     * Sets every stored column; isFromManualMerge keeps its default of false.
     */
    public DiaryPhoto(Long id, long diaryId, Long photoId, String fileName, String localUri,
                      String photoUri, String thumbnailUri) {
        this.id = id;
        this.diaryId = diaryId;
        this.photoId = photoId;
        this.fileName = fileName;
        this.localUri = localUri;
        this.photoUri = photoUri;
        this.thumbnailUri = thumbnailUri;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public boolean isFromManualMerge() {
        return isFromManualMerge;
    }

    public void setFromManualMerge(boolean isFromManualMerge) {
        this.isFromManualMerge = isFromManualMerge;
    }

    /**
     * id相同, 或者localUri相同
     */
    @Override
    public boolean equals(Object o) {
        // Ids are compared only when both sides have one. Otherwise both local URIs must be
        // present, so a saved photo (id 5) and an unsaved copy with the same local URI still
        // match. When neither pair is complete, the result is false.
        if (o == null || !(o instanceof DiaryPhoto))
            return false;

        if (getId() != null && ((DiaryPhoto) o).getId() != null)
            return getId().equals(((DiaryPhoto) o).getId());

        if (getLocalUri() != null && ((DiaryPhoto) o).getLocalUri() != null)
            return getLocalUri().equals(((DiaryPhoto) o).getLocalUri());

        return false;

    }
}
