/*
 * Builds and holds one DAO for each of the eleven entity types, all working on one database. For
 * each type, the constructor clones the DaoConfig registered by DaoMaster, gives the clone an
 * identity scope of the requested type, and builds the DAO on that clone. registerDao then links
 * each entity class to its DAO so AbstractDaoSession can route calls made with an entity object.
 * The getters return these same instances for the life of the session.
 */
package com.cytatix.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity over one database.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig here is a clone owned by this session, so identity-scope state set on it is
     * not shared with other sessions made from the same DaoMaster.
     */
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig addressEntityDaoConfig;
    private final DaoConfig configEntityDaoConfig;
    private final DaoConfig homeEntityDaoConfig;
    private final DaoConfig orderNumEntityDaoConfig;
    private final DaoConfig sessionEntityDaoConfig;
    private final DaoConfig homePostionEntityDaoConfig;
    private final DaoConfig searchProductEntityDaoConfig;
    private final DaoConfig filterEntityDaoConfig;
    private final DaoConfig appDataEntityDaoConfig;
    private final DaoConfig goodsEntityDaoConfig;

    /**
     * Final and created once in the constructor. Every getter call returns the same DAO, and that
     * DAO uses the identity scope of this session.
     */
    private final UserEntityDao userEntityDao;
    private final AddressEntityDao addressEntityDao;
    private final ConfigEntityDao configEntityDao;
    private final HomeEntityDao homeEntityDao;
    private final OrderNumEntityDao orderNumEntityDao;
    private final SessionEntityDao sessionEntityDao;
    private final HomePostionEntityDao homePostionEntityDao;
    private final SearchProductEntityDao searchProductEntityDao;
    private final FilterEntityDao filterEntityDao;
    private final AppDataEntityDao appDataEntityDao;
    private final GoodsEntityDao goodsEntityDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing one makes get
     * return null and clone throw a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone comes before initIdentityScope so the scope is attached to this session's copy
        // and not to the shared config in DaoMaster.
        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        addressEntityDaoConfig = daoConfigMap.get(AddressEntityDao.class).clone();
        addressEntityDaoConfig.initIdentityScope(type);

        configEntityDaoConfig = daoConfigMap.get(ConfigEntityDao.class).clone();
        configEntityDaoConfig.initIdentityScope(type);

        homeEntityDaoConfig = daoConfigMap.get(HomeEntityDao.class).clone();
        homeEntityDaoConfig.initIdentityScope(type);

        orderNumEntityDaoConfig = daoConfigMap.get(OrderNumEntityDao.class).clone();
        orderNumEntityDaoConfig.initIdentityScope(type);

        sessionEntityDaoConfig = daoConfigMap.get(SessionEntityDao.class).clone();
        sessionEntityDaoConfig.initIdentityScope(type);

        homePostionEntityDaoConfig = daoConfigMap.get(HomePostionEntityDao.class).clone();
        homePostionEntityDaoConfig.initIdentityScope(type);

        searchProductEntityDaoConfig = daoConfigMap.get(SearchProductEntityDao.class).clone();
        searchProductEntityDaoConfig.initIdentityScope(type);

        filterEntityDaoConfig = daoConfigMap.get(FilterEntityDao.class).clone();
        filterEntityDaoConfig.initIdentityScope(type);

        appDataEntityDaoConfig = daoConfigMap.get(AppDataEntityDao.class).clone();
        appDataEntityDaoConfig.initIdentityScope(type);

        goodsEntityDaoConfig = daoConfigMap.get(GoodsEntityDao.class).clone();
        goodsEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built from its session-owned config and is given this session, which it
        // keeps.
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        addressEntityDao = new AddressEntityDao(addressEntityDaoConfig, this);
        configEntityDao = new ConfigEntityDao(configEntityDaoConfig, this);
        homeEntityDao = new HomeEntityDao(homeEntityDaoConfig, this);
        orderNumEntityDao = new OrderNumEntityDao(orderNumEntityDaoConfig, this);
        sessionEntityDao = new SessionEntityDao(sessionEntityDaoConfig, this);
        homePostionEntityDao = new HomePostionEntityDao(homePostionEntityDaoConfig, this);
        searchProductEntityDao = new SearchProductEntityDao(searchProductEntityDaoConfig, this);
        filterEntityDao = new FilterEntityDao(filterEntityDaoConfig, this);
        appDataEntityDao = new AppDataEntityDao(appDataEntityDaoConfig, this);
        goodsEntityDao = new GoodsEntityDao(goodsEntityDaoConfig, this);

        // Maps the entity class to its DAO. Session-level calls that take an entity object use
        // this map to pick the DAO.
        registerDao(UserEntity.class, userEntityDao);
        registerDao(AddressEntity.class, addressEntityDao);
        registerDao(ConfigEntity.class, configEntityDao);
        registerDao(HomeEntity.class, homeEntityDao);
        registerDao(OrderNumEntity.class, orderNumEntityDao);
        registerDao(SessionEntity.class, sessionEntityDao);
        registerDao(HomePostionEntity.class, homePostionEntityDao);
        registerDao(SearchProductEntity.class, searchProductEntityDao);
        registerDao(FilterEntity.class, filterEntityDao);
        registerDao(AppDataEntity.class, appDataEntityDao);
        registerDao(GoodsEntity.class, goodsEntityDao);
    }

    /**
     * Returns the one instance made in the constructor, never a new DAO.
     */
    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public AddressEntityDao getAddressEntityDao() {
        return addressEntityDao;
    }

    public ConfigEntityDao getConfigEntityDao() {
        return configEntityDao;
    }

    public HomeEntityDao getHomeEntityDao() {
        return homeEntityDao;
    }

    public OrderNumEntityDao getOrderNumEntityDao() {
        return orderNumEntityDao;
    }

    public SessionEntityDao getSessionEntityDao() {
        return sessionEntityDao;
    }

    public HomePostionEntityDao getHomePostionEntityDao() {
        return homePostionEntityDao;
    }

    public SearchProductEntityDao getSearchProductEntityDao() {
        return searchProductEntityDao;
    }

    public FilterEntityDao getFilterEntityDao() {
        return filterEntityDao;
    }

    public AppDataEntityDao getAppDataEntityDao() {
        return appDataEntityDao;
    }

    public GoodsEntityDao getGoodsEntityDao() {
        return goodsEntityDao;
    }

}
