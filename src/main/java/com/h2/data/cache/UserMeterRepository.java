/*
 * Looks up user meter records through the shared session's UserMeter DAO, which the holder class
 * builds once. Lookups key on a refer number together with serial number and model, on the
 * selected flag within a refer number, or on having a non-null, non-empty MAC address.
 */
package com.h2.data.cache;

import com.crashlytics.android.Crashlytics;
import com.h2.data.DatabaseManager;
import com.h2.model.db.UserMeter;
import com.h2.model.db.UserMeterDao.Properties;
import com.h2.util.CollectionUtils;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class UserMeterRepository extends BaseRepository<UserMeter,Long> {

    /**
     * Package-private, so other packages get the instance only through getInstance.
     */
    UserMeterRepository() {
        super(DatabaseManager.getDaoSession().getUserMeterDao());
    }

    public static UserMeterRepository getInstance() {
        return UserMeterRepositoryHolder.instance;
    }

    /**
     * Returns null when nothing matches. When several rows match, the first is still returned,
     * after an exception is passed to Crashlytics.logException if Fabric.isInitialized() is true.
     */
    public UserMeter findByReferAndSerial(int referId, String serialNum, String model) {
        // Refer number, serial number and model must all match exactly.
        List<UserMeter> meterList = queryBuilder()
                .where(Properties.ReferNumber.eq(referId),
                		Properties.SerialNumber.eq(serialNum),
                		Properties.Model.eq(model))
                .list();

        if(CollectionUtils.isEmpty(meterList)) {
            return null;
        } else {
            if(CollectionUtils.size(meterList) > 1){
                if(Fabric.isInitialized()) {
                    Crashlytics.logException(new Exception("getUserMeter should be unique: meterCode(" + referId+ "), meterSerialNumber(" +  serialNum + "), model(" + model + ")"));
                }
            }
            return meterList.get(0);
        }
    }

    /**
     * Calls unique with no limit, so no match gives null and more than one selected meter for this
     * refer number makes greenDAO throw DaoException.
     */
    public UserMeter findSelected(int referId) {
        return queryBuilder()
                .where(Properties.ReferNumber.eq(referId),
                		Properties.IsSelect.eq(true))
                .unique();
    }

    /**
     * Every meter with a non-null, non-empty MAC address, across all refer numbers.
     */
    public List<UserMeter> findWithMac() {
        return queryBuilder()
                .where(Properties.MacAddress.isNotNull(), Properties.MacAddress.notEq(""))
                .list();
    }

    /**
     * The same MAC test, restricted to one refer number.
     */
    public List<UserMeter> findWithMacByRefer(int referNumber) {
        return queryBuilder()
                .where(Properties.ReferNumber.eq(referNumber), Properties.MacAddress.isNotNull(), Properties.MacAddress.notEq(""))
                .list();
    }
}
