/*
 * Looks up stored Partner rows through the session's partner DAO, shared as one instance via
 * PartnerCacheHolder. One lookup matches by partner id and type. The other matches by the Identify
 * column and tolerates duplicate rows.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.Partner;
import com.h2.model.db.PartnerDao;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class PartnerCache extends BaseRepository<Partner, Long> {

    PartnerCache() {
        super(DatabaseManager.getDaoSession().getPartnerDao());
    }

    public static PartnerCache getInstance() {
        return PartnerCacheHolder.instance;
    }

    /**
     * For the Clinic type, any row with this id whose Type is not "friend" matches, while other
     * types need an exact Type match. unique() has no limit here, so two matching rows make it
     * throw instead of returning one.
     */
    public Partner getPartnerByIdAndType(Long id, String type) {
        QueryBuilder queryBuilder = queryBuilder();
        Partner result = null;
        if (Partner.isTypeEquals(type, Partner.Type.Clinic)) {
            result = (Partner) queryBuilder.where(queryBuilder.and(
                    PartnerDao.Properties.PartnerId.eq(id),
                    PartnerDao.Properties.Type.notEq("friend")))
                    .unique();
        } else {
            result = (Partner) queryBuilder.where(
                    queryBuilder.and(
                            PartnerDao.Properties.PartnerId.eq(id),
                            PartnerDao.Properties.Type.eq(type)))
                    .unique();
        }

        return result;
    }

    public Partner getPartnerByIdentify(String identify) {
        Partner result = null;
        QueryBuilder queryBuilder = queryBuilder();
        // unique() throws DaoException when more than one row shares this Identify; that case is
        // logged and handled below, while no match simply leaves the result null.
        try {
            result = (Partner) queryBuilder.where(PartnerDao.Properties.Identify.eq(identify))
                    .unique();
        } catch (DaoException e) {
            LogUtils.logException(e);
            // instead of crashing, fall back to list() and take the first match
            List<Partner> list = queryBuilder.where(PartnerDao.Properties.Identify.eq(identify))
                    .list();
            if (CollectionUtils.isNotEmpty(list)) {
                result = list.get(0);
            }
        }

        return result;
    }

}
