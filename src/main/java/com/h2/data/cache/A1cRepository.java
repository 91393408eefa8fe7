/*
 * Queries A1c rows through the A1c DAO of the shared session, adding filters on the dirty flag,
 * active status and recorded time to the generic BaseRepository operations. The single instance
 * lives in the holder class, so the DAO is fetched from DatabaseManager when that field is first
 * read, normally through getInstance.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.A1c;
import com.h2.model.db.A1cDao.Properties;

import java.util.Date;
import java.util.List;

public class A1cRepository extends BaseRepository<A1c, Long> {

    A1cRepository() {
        super(DatabaseManager.getDaoSession().getA1cDao());
    }

    public static A1cRepository getInstance() {
        return A1cRepositoryHolder.instance;
    }

    public List<A1c> findByDirty(boolean dirty) {
        return queryBuilder()
                .where(Properties.IsDirty.eq(dirty))
                .list();
    }

    public List<A1c> findActive() {
        return queryBuilder()
                .where(Properties.Status.eq(A1c.Status.ACTIVE.getText()))
                .orderDesc(Properties.RecordedAt)
                .list();
    }

    /**
     * A null date falls back to all active rows. Otherwise rows must match the date exactly, not
     * merely fall on or after it.
     */
    public List<A1c> findActiveByDate(Date from) {
        if (from == null) {
            return findActive();
        } else {
            return queryBuilder()
                    .where(Properties.Status.eq(A1c.Status.ACTIVE.getText()),
                            Properties.RecordedAt.eq(from))
                    .orderDesc(Properties.RecordedAt)
                    .list();
        }
    }

    /**
     * limit(1) keeps unique from throwing when several active rows exist; it returns null when
     * there are none.
     */
    public A1c findLatestActive() {
        return queryBuilder()
                .where(Properties.Status.eq(A1c.Status.ACTIVE.getText()))
                .orderDesc(Properties.RecordedAt)
                .limit(1)
                .unique();
    }

    public A1c findById(long id) {
        return queryBuilder()
                .where(Properties.Id.eq(id))
                .unique();
    }
}
