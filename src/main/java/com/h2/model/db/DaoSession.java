/*
 * Builds one greenDAO session over a database for nine entity types: each DAO gets its own clone
 * of the shared config, with an identity scope of the requested type, and is then registered under
 * its entity class. Callers reach the DAOs through the getters, and each getter returns the same
 * instance for the life of the session. clear() empties every scope, so later loads build fresh
 * objects from the database instead of handing back cached ones.
 */
package com.h2.model.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are cloned from the map passed in, so the identity scope set up here belongs to this
     * session's copy and not to the shared map entry or to other sessions built from it.
     */
    private final DaoConfig a1cDaoConfig;
    private final DaoConfig cableDaoConfig;
    private final DaoConfig diaryDaoConfig;
    private final DaoConfig diaryBatchDaoConfig;
    private final DaoConfig diaryPhotoDaoConfig;
    private final DaoConfig invitationDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig userMeterDaoConfig;

    private final A1cDao a1cDao;
    private final CableDao cableDao;
    private final DiaryDao diaryDao;
    private final DiaryBatchDao diaryBatchDao;
    private final DiaryPhotoDao diaryPhotoDao;
    private final InvitationDao invitationDao;
    private final MessageDao messageDao;
    private final PartnerDao partnerDao;
    private final UserMeterDao userMeterDao;

    /**
     * daoConfigMap needs an entry for each of the nine DAO classes; if one is missing, get returns
     * null and the clone() call throws NullPointerException. The same type is applied to every
     * DAO, so all of them cache alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned and given its scope before any DAO is built, because the DAO
        // constructors below take the finished config.
        a1cDaoConfig = daoConfigMap.get(A1cDao.class).clone();
        a1cDaoConfig.initIdentityScope(type);

        cableDaoConfig = daoConfigMap.get(CableDao.class).clone();
        cableDaoConfig.initIdentityScope(type);

        diaryDaoConfig = daoConfigMap.get(DiaryDao.class).clone();
        diaryDaoConfig.initIdentityScope(type);

        diaryBatchDaoConfig = daoConfigMap.get(DiaryBatchDao.class).clone();
        diaryBatchDaoConfig.initIdentityScope(type);

        diaryPhotoDaoConfig = daoConfigMap.get(DiaryPhotoDao.class).clone();
        diaryPhotoDaoConfig.initIdentityScope(type);

        invitationDaoConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        userMeterDaoConfig = daoConfigMap.get(UserMeterDao.class).clone();
        userMeterDaoConfig.initIdentityScope(type);

        // Every DAO is bound back to this session, which lets entities and queries from it reach
        // the session and the other DAOs.
        a1cDao = new A1cDao(a1cDaoConfig, this);
        cableDao = new CableDao(cableDaoConfig, this);
        diaryDao = new DiaryDao(diaryDaoConfig, this);
        diaryBatchDao = new DiaryBatchDao(diaryBatchDaoConfig, this);
        diaryPhotoDao = new DiaryPhotoDao(diaryPhotoDaoConfig, this);
        invitationDao = new InvitationDao(invitationDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        userMeterDao = new UserMeterDao(userMeterDaoConfig, this);

        // registerDao links an entity class to its DAO, so the generic session methods (insert,
        // load, update, delete of an entity object) can find the right DAO from the object's
        // class.
        registerDao(A1c.class, a1cDao);
        registerDao(Cable.class, cableDao);
        registerDao(Diary.class, diaryDao);
        registerDao(DiaryBatch.class, diaryBatchDao);
        registerDao(DiaryPhoto.class, diaryPhotoDao);
        registerDao(Invitation.class, invitationDao);
        registerDao(Message.class, messageDao);
        registerDao(Partner.class, partnerDao);
        registerDao(UserMeter.class, userMeterDao);
    }
    
    /**
     * Only the in-memory caches are dropped; no database rows change. Objects that callers still
     * hold stay valid but are no longer the ones returned by later loads.
     */
    public void clear() {
        a1cDaoConfig.clearIdentityScope();
        cableDaoConfig.clearIdentityScope();
        diaryDaoConfig.clearIdentityScope();
        diaryBatchDaoConfig.clearIdentityScope();
        diaryPhotoDaoConfig.clearIdentityScope();
        invitationDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        partnerDaoConfig.clearIdentityScope();
        userMeterDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the fields set in the constructor and never create new DAOs.
     */
    public A1cDao getA1cDao() {
        return a1cDao;
    }

    public CableDao getCableDao() {
        return cableDao;
    }

    public DiaryDao getDiaryDao() {
        return diaryDao;
    }

    public DiaryBatchDao getDiaryBatchDao() {
        return diaryBatchDao;
    }

    public DiaryPhotoDao getDiaryPhotoDao() {
        return diaryPhotoDao;
    }

    public InvitationDao getInvitationDao() {
        return invitationDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public UserMeterDao getUserMeterDao() {
        return userMeterDao;
    }

}
