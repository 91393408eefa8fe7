/*
 * Gives access to diary photos through the shared session's DAO, built once by the holder class.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.DiaryPhotoDao;

import java.util.List;

public class DiaryPhotoRepository extends BaseRepository<DiaryPhoto,Long> {

    DiaryPhotoRepository() {
        super(DatabaseManager.getDaoSession().getDiaryPhotoDao());
    }

    public static DiaryPhotoRepository getInstance() {
        return DiaryPhotoRepositoryHolder.instance;
    }

    /**
     * All photos attached to one diary, unordered.
     */
    public List<DiaryPhoto> findByDiaryId(Long diaryId) {
        return queryBuilder()
                .where(DiaryPhotoDao.Properties.DiaryId.eq(diaryId))
                .list();
    }
}
