/*
 * Gives one unit of work its own DAO for each of the seven entities. The constructor clones every
 * DaoConfig from the map DaoMaster built and sets up an identity scope of the requested type on
 * each clone. It then builds each DAO on its clone with this session, and registers each DAO under
 * its entity class. Objects cached by one session's scopes are therefore never seen by another
 * session. clear() empties those per-session caches, and the getters return the same DAO for the
 * whole life of the session.
 */
package com.dortevel.menu.dao.orm;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One session per identity scope; holds one DAO per entity.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept so clear() can reach each DAO's identity scope; each field holds this session's clone,
     * not DaoMaster's entry.
     */
    private final DaoConfig businessDataLatestBeanDaoConfig;
    private final DaoConfig businessDocBeanDaoConfig;
    private final DaoConfig creditMemberBeanDaoConfig;
    private final DaoConfig creditMemberCategoryBeanDaoConfig;
    private final DaoConfig offlineUrlOperatorBeanDaoConfig;
    private final DaoConfig tMpSelfPrintedOrderBeanDaoConfig;
    private final DaoConfig takeoutDeliveryStaffBeanDaoConfig;

    private final BusinessDataLatestBeanDao businessDataLatestBeanDao;
    private final BusinessDocBeanDao businessDocBeanDao;
    private final CreditMemberBeanDao creditMemberBeanDao;
    private final CreditMemberCategoryBeanDao creditMemberCategoryBeanDao;
    private final OfflineUrlOperatorBeanDao offlineUrlOperatorBeanDao;
    private final TMpSelfPrintedOrderBeanDao tMpSelfPrintedOrderBeanDao;
    private final TakeoutDeliveryStaffBeanDao takeoutDeliveryStaffBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first keeps the scope set by initIdentityScope inside this session. The key must
        // have been registered by DaoMaster's constructor, or get returns null and clone throws
        // NullPointerException.
        businessDataLatestBeanDaoConfig = daoConfigMap.get(BusinessDataLatestBeanDao.class).clone();
        businessDataLatestBeanDaoConfig.initIdentityScope(type);

        businessDocBeanDaoConfig = daoConfigMap.get(BusinessDocBeanDao.class).clone();
        businessDocBeanDaoConfig.initIdentityScope(type);

        creditMemberBeanDaoConfig = daoConfigMap.get(CreditMemberBeanDao.class).clone();
        creditMemberBeanDaoConfig.initIdentityScope(type);

        creditMemberCategoryBeanDaoConfig = daoConfigMap.get(CreditMemberCategoryBeanDao.class).clone();
        creditMemberCategoryBeanDaoConfig.initIdentityScope(type);

        offlineUrlOperatorBeanDaoConfig = daoConfigMap.get(OfflineUrlOperatorBeanDao.class).clone();
        offlineUrlOperatorBeanDaoConfig.initIdentityScope(type);

        tMpSelfPrintedOrderBeanDaoConfig = daoConfigMap.get(TMpSelfPrintedOrderBeanDao.class).clone();
        tMpSelfPrintedOrderBeanDaoConfig.initIdentityScope(type);

        takeoutDeliveryStaffBeanDaoConfig = daoConfigMap.get(TakeoutDeliveryStaffBeanDao.class).clone();
        takeoutDeliveryStaffBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO is handed its
        // config and this session when it is constructed.
        businessDataLatestBeanDao = new BusinessDataLatestBeanDao(businessDataLatestBeanDaoConfig, this);
        businessDocBeanDao = new BusinessDocBeanDao(businessDocBeanDaoConfig, this);
        creditMemberBeanDao = new CreditMemberBeanDao(creditMemberBeanDaoConfig, this);
        creditMemberCategoryBeanDao = new CreditMemberCategoryBeanDao(creditMemberCategoryBeanDaoConfig, this);
        offlineUrlOperatorBeanDao = new OfflineUrlOperatorBeanDao(offlineUrlOperatorBeanDaoConfig, this);
        tMpSelfPrintedOrderBeanDao = new TMpSelfPrintedOrderBeanDao(tMpSelfPrintedOrderBeanDaoConfig, this);
        takeoutDeliveryStaffBeanDao = new TakeoutDeliveryStaffBeanDao(takeoutDeliveryStaffBeanDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls such as insert(entity)
        // or load(Class, key) find the right DAO from the object's class.
        registerDao(BusinessDataLatestBean.class, businessDataLatestBeanDao);
        registerDao(BusinessDocBean.class, businessDocBeanDao);
        registerDao(CreditMemberBean.class, creditMemberBeanDao);
        registerDao(CreditMemberCategoryBean.class, creditMemberCategoryBeanDao);
        registerDao(OfflineUrlOperatorBean.class, offlineUrlOperatorBeanDao);
        registerDao(TMpSelfPrintedOrderBean.class, tMpSelfPrintedOrderBeanDao);
        registerDao(TakeoutDeliveryStaffBean.class, takeoutDeliveryStaffBeanDao);
    }

    /** Clears the identity scope of every DAO, so later loads read the database again. */
    public void clear() {
        // Rows stay in the database; only the cached objects are dropped, so an object already
        // handed out is no longer the one a later load returns.
        businessDataLatestBeanDaoConfig.getIdentityScope().clear();
        businessDocBeanDaoConfig.getIdentityScope().clear();
        creditMemberBeanDaoConfig.getIdentityScope().clear();
        creditMemberCategoryBeanDaoConfig.getIdentityScope().clear();
        offlineUrlOperatorBeanDaoConfig.getIdentityScope().clear();
        tMpSelfPrintedOrderBeanDaoConfig.getIdentityScope().clear();
        takeoutDeliveryStaffBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the one DAO built in the constructor, so every caller in this session
     * shares that DAO's identity scope.
     */
    public BusinessDataLatestBeanDao getBusinessDataLatestBeanDao() {
        return businessDataLatestBeanDao;
    }

    public BusinessDocBeanDao getBusinessDocBeanDao() {
        return businessDocBeanDao;
    }

    public CreditMemberBeanDao getCreditMemberBeanDao() {
        return creditMemberBeanDao;
    }

    public CreditMemberCategoryBeanDao getCreditMemberCategoryBeanDao() {
        return creditMemberCategoryBeanDao;
    }

    public OfflineUrlOperatorBeanDao getOfflineUrlOperatorBeanDao() {
        return offlineUrlOperatorBeanDao;
    }

    public TMpSelfPrintedOrderBeanDao getTMpSelfPrintedOrderBeanDao() {
        return tMpSelfPrintedOrderBeanDao;
    }

    public TakeoutDeliveryStaffBeanDao getTakeoutDeliveryStaffBeanDao() {
        return takeoutDeliveryStaffBeanDao;
    }
}
