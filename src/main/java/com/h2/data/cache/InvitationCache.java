/*
 * Gives access to stored Invitation rows through the session's invitation DAO, using inherited
 * query helpers and one shared instance held by InvitationCacheHolder; listAllOrdered returns
 * every row with the highest InvitationId first.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.Invitation;
import com.h2.model.db.InvitationDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class InvitationCache extends BaseRepository<Invitation, Long> {

    InvitationCache() {
        super(DatabaseManager.getDaoSession().getInvitationDao());
    }

    public static InvitationCache getInstance() {
        return InvitationCacheHolder.instance;
    }

    public List<Invitation> listAllOrdered() {
        QueryBuilder queryBuilder = queryBuilder();
        queryBuilder.orderDesc(InvitationDao.Properties.InvitationId);
        return queryBuilder.list();
    }
}
