/*
 * Looks up cable records through the shared session's Cable DAO, narrowing to rows with a
 * non-empty MAC address. findSelected expects at most one selected cable. It returns the first
 * match, and when several are selected it first logs an exception that lists each one's logString,
 * without failing.
 */
package com.h2.data.cache;

import com.h2.data.DatabaseManager;
import com.h2.model.db.Cable;
import com.h2.model.db.CableDao.Properties;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.List;

public class CableRepository extends BaseRepository<Cable, Long> {

    CableRepository() {
        super(DatabaseManager.getDaoSession().getCableDao());
    }

    public static CableRepository getInstance() {
        return CableRepositoryHolder.instance;
    }

    /**
     * Rows with a null or empty MAC are ignored even if they are flagged as selected.
     */
    public Cable findSelected() {
        List<Cable> cables = queryBuilder()
                .where(Properties.MacAddress.isNotNull(),
                        Properties.MacAddress.notEq(""),
                        Properties.IsSelect.eq(true)
                )
                .list();
        

        if(CollectionUtils.isEmpty(cables)){
            return null;
        } else {
        	
        	// Duplicates are only reported, not resolved, so which cable the caller gets depends
        	// on the order of the list.
        	if(CollectionUtils.size(cables) > 1){
                StringBuilder sb = new StringBuilder();
                sb.append("getCableSelected should be unique:");
                for(Cable cable : cables){
                    sb.append("Cable(" + cable.logString() +" )");
                }

                LogUtils.logException(new Exception(sb.toString()));

        	}
        	
            return cables.get(0);
        }

    }

    /**
     * Every cable with a usable MAC address, whether selected or not.
     */
    public List<Cable> findWithMac() {
        return queryBuilder()
                .where(
                        Properties.MacAddress.isNotNull(),
                        Properties.MacAddress.notEq(""))
                .list();
    }
}
