/*
 * Gives access to diary batch rows through the shared session's DAO, built once by the holder
 * class.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.DiaryBatch;
import com.h2.model.db.DiaryBatchDao;

import java.util.List;

public class DiaryBatchRepository extends BaseRepository<DiaryBatch, Long> {

    DiaryBatchRepository() {
        super(DatabaseManager.getDaoSession().getDiaryBatchDao());
    }

    public static DiaryBatchRepository getInstance() {
        return DiaryBatchRepositoryHolder.instance;
    }

    /**
     * Batches whose IsCommited flag is false, with no defined order.
     */
    public List<DiaryBatch> findUncommitted() {
        return queryBuilder()
                .where(DiaryBatchDao.Properties.IsCommited.eq(false))
                .list();
    }
}
