/*
 * Opens one greenDAO SQLite database, keeps one DAO per entity table in static fields, and exposes
 * load, insert and update helpers over them. The constructor seeds a default row in most
 * single-record tables, so the getters that load row id 1 find a record from the first call on.
 * Every other method reads the static DAOs, which are only assigned in the constructor, so
 * getGreenDaoInstance must run first. Goods rows are found by their GoodId string, and app-data
 * rows by the pair of extra id and type, not by row id.
 */
package com.cytatix.ecmobile.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytatix.greendao.AddressEntity;
import com.cytatix.greendao.AddressEntityDao;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.AppDataEntityDao;
import com.cytatix.greendao.ConfigEntity;
import com.cytatix.greendao.ConfigEntityDao;
import com.cytatix.greendao.DaoMaster;
import com.cytatix.greendao.DaoSession;
import com.cytatix.greendao.FilterEntity;
import com.cytatix.greendao.FilterEntityDao;
import com.cytatix.greendao.GoodsEntity;
import com.cytatix.greendao.GoodsEntityDao;
import com.cytatix.greendao.HomeEntity;
import com.cytatix.greendao.HomeEntityDao;
import com.cytatix.greendao.HomePostionEntity;
import com.cytatix.greendao.HomePostionEntityDao;
import com.cytatix.greendao.OrderNumEntity;
import com.cytatix.greendao.OrderNumEntityDao;
import com.cytatix.greendao.SearchProductEntity;
import com.cytatix.greendao.SearchProductEntityDao;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.SessionEntityDao;
import com.cytatix.greendao.UserEntity;
import com.cytatix.greendao.UserEntityDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class GreenDaoInstance {

    /**
     * Shared instance, built on the first getGreenDaoInstance call and returned unchanged
     * afterwards.
     */
    private static GreenDaoInstance greenDaoInstance = null;
    /**
     * Replaced on every getGreenDaoInstance call, but only the context present on the first call
     * opens the database, because the constructor runs once.
     */
    private static Context mContext = null;

    private static UserEntityDao userEntityDao = null;
    private static AddressEntityDao addressEntityDao = null;
    private static ConfigEntityDao configEntityDao = null;
    private static HomePostionEntityDao homePostionEntityDao;
    private static OrderNumEntityDao orderNumEntityDao;
    private static DaoMaster daoMaster = null;
    private static DaoSession daoSession = null;
    private static SQLiteDatabase db = null;
    private static SearchProductEntityDao searchProductdEntityDao = null;
    private static AppDataEntityDao appDataEntityDao = null;
    private static GoodsEntityDao goodsEntityDao = null;
    private static HomeEntityDao homeEntityDao = null;
    private static SessionEntityDao sessionEntityDao = null;
    private static FilterEntityDao filterEntityDao = null;

    /**
     * Database file name handed to DevOpenHelper; a different name opens a separate, empty
     * database.
     */
    private final String DBNAME = "new_hua123.db";
    /**
     * Row id 1, used by every seeded single-record row and every loadByRowId getter; seeds and
     * getters must use the same value to find each other.
     */
    private final long THRESHOLDVALUE = 1;

    /**
     * greenDAO's DevOpenHelper drops and recreates the tables when the schema version changes, so
     * stored rows do not survive such an upgrade.
     */
    DaoMaster.DevOpenHelper helper;

    /**
     * Sets the context before the null check so that the constructor, which reads mContext, sees
     * it on the first call.
     */
    public static GreenDaoInstance getGreenDaoInstance(Context context) {
        GreenDaoInstance.mContext = context;
        if (greenDaoInstance == null) {
            greenDaoInstance = new GreenDaoInstance();
        }
        return greenDaoInstance;
    }

    private GreenDaoInstance() {

        // Default rows with id 1 and empty or zero fields, built up front and inserted below only
        // into tables that lack a matching row.
        UserEntity userEntity = new UserEntity(THRESHOLDVALUE, "", "", "", "", 0, "", "", "", "", true, "0", "");
        AddressEntity addressEntity = new AddressEntity(THRESHOLDVALUE, "", "", "");
        ConfigEntity configEntity = new ConfigEntity(THRESHOLDVALUE);
        HomeEntity homeEntity = new HomeEntity(THRESHOLDVALUE,"","","","");
        OrderNumEntity orderNumEntity = new OrderNumEntity(THRESHOLDVALUE,"","","","","","","","");
        SessionEntity sessionEntity = new SessionEntity(THRESHOLDVALUE,"","");
        HomePostionEntity homePostionEntity = new HomePostionEntity(THRESHOLDVALUE,0);
        SearchProductEntity searchProductEntity = new SearchProductEntity(THRESHOLDVALUE, "", "");
        FilterEntity filterEntity = new FilterEntity(THRESHOLDVALUE, "");
        AppDataEntity appDataEntity = new AppDataEntity(THRESHOLDVALUE,0L,"","","");

        helper = new DaoMaster.DevOpenHelper(mContext, DBNAME, null);
        // Inserts and updates all go through this handle; Android's getReadableDatabase normally
        // returns a writable database unless storage prevents it.
        db = helper.getReadableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        userEntityDao = daoSession.getUserEntityDao();
        homePostionEntityDao = daoSession.getHomePostionEntityDao();
        configEntityDao = daoSession.getConfigEntityDao();
        goodsEntityDao = daoSession.getGoodsEntityDao();
        addressEntityDao = daoSession.getAddressEntityDao();
        homeEntityDao = daoSession.getHomeEntityDao();
        orderNumEntityDao = daoSession.getOrderNumEntityDao();
        sessionEntityDao = daoSession.getSessionEntityDao();

        searchProductdEntityDao = daoSession.getSearchProductEntityDao();
        filterEntityDao = daoSession.getFilterEntityDao();
        appDataEntityDao = daoSession.getAppDataEntityDao();


        // Seeding has to come after every DAO is assigned, because these getters read the static
        // DAO fields and would hit null otherwise. Each null check limits the insert to a table
        // that lacks the row, so later starts add no duplicates.
        if (getSearchProductEntity() == null) {
            searchProductdEntityDao.insert(searchProductEntity);
        }

        if (getUserEntity() == null) {
            userEntityDao.insert(userEntity);
        }

        if (getConfigEntity() == null) {
            configEntityDao.insert(configEntity);
        }

        if(getHomeEntity() == null){
            homeEntityDao.insert(homeEntity);
        }

        if (getHomePostionEntity() == null) {
            homePostionEntityDao.insert(homePostionEntity);
        }

        if (getOrderNumEntity() == null) {
            orderNumEntityDao.insert(orderNumEntity);
        }

        if (getSessionEntity() == null) {
            sessionEntityDao.insert(sessionEntity);
        }

        if(getFilterEntity() == null){
            filterEntityDao.insert(filterEntity);
        }

        // Address has no row-id getter, so row id 1 is checked on the DAO directly.
        if (addressEntityDao.loadByRowId(THRESHOLDVALUE) == null) {
            addressEntityDao.insert(addressEntity);
        }

        // App data is matched on extra id and type, not row id; on a match the lookup copies the
        // stored id onto this seed object, which is then dropped.
        if (getAppDataEntity(appDataEntity) == null) {
            appDataEntityDao.insert(appDataEntity);
        }

    }
    /**
     * The update methods below write by the entity's key, so the usual pattern is to load the
     * row-id-1 record with the matching getter, change it and pass it back.
     */
    public void updateHomePostionEntity (HomePostionEntity homePostionEntity) {
        homePostionEntityDao.update(homePostionEntity);
    }

    /**
     * Returns the seeded row, or null if that row is no longer in the table.
     */
    public HomePostionEntity getHomePostionEntity() {
        return homePostionEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    public void updateHomeEntity(HomeEntity homeEntity){
        homeEntityDao.update(homeEntity);
    }

    public void updateUserEntity(UserEntity userEntity) {
        userEntityDao.update(userEntity);
    }

    public void updateConfigEntity(ConfigEntity configEntity) {
        configEntityDao.update(configEntity);
    }

    public void updateAddressEntity(AddressEntity addressEntity) {
        addressEntityDao.update(addressEntity);
    }

    public void updateOrderNumEntity(OrderNumEntity orderNumEntity) {
        orderNumEntityDao.update(orderNumEntity);
    }

    public void updateSessionEntity(SessionEntity sessionEntity) {
        sessionEntityDao.update(sessionEntity);
    }

    public ConfigEntity getConfigEntity() {
        return configEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    public HomeEntity getHomeEntity(){
        return homeEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    public UserEntity getUserEntity() {
        return userEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    /**
     * Compares the Id property with the given string and returns every matching AddressEntity as a
     * raw List, empty when none match.
     */
    public List getAddressById(String id) {
        QueryBuilder<AddressEntity> qb = addressEntityDao.queryBuilder();
        qb.where(AddressEntityDao.Properties.Id.eq(id));
        Query<AddressEntity> query = qb.build();
        return query.list();
    }

    public OrderNumEntity getOrderNumEntity() {
        return orderNumEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    public SessionEntity getSessionEntity() {
        return sessionEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    public void insertAppDataEntity(AppDataEntity appDataEntity) {
        appDataEntityDao.insert(appDataEntity);
    }

    /**
     * Acts as an upsert: the lookup both detects a stored row with the same extra id and type and
     * copies its id onto the argument, so the update hits that row. For example, if stored row 7
     * has the same pair, the argument gets id 7 and row 7 is overwritten; with no match a new row
     * is inserted.
     */
    public void updateAppDataEntity(AppDataEntity appDataEntity) {
        if (getAppDataEntity(appDataEntity) == null) {
            appDataEntityDao.insert(appDataEntity);
        } else {
            appDataEntityDao.update(appDataEntity);
        }
    }

    // Looks up the stored row with the same extra_id and type and copies its id onto the given entity
    public AppDataEntity getAppDataEntity(AppDataEntity appDataEntity) {
        QueryBuilder<AppDataEntity> qb = appDataEntityDao.queryBuilder();
        // The two conditions passed to where are ANDed.
        qb.where(AppDataEntityDao.Properties.Extra_id.eq(appDataEntity.getExtra_id()), AppDataEntityDao.Properties.Type.eq(appDataEntity.getType()));
        List<AppDataEntity> list = qb.build().list();
        AppDataEntity storedEntity;
        // When several rows share the pair, only the first in list order is used; with none, the
        // argument's id is left as it was.
        if (list.size() != 0) {
            storedEntity = list.get(0);
            appDataEntity.setId(storedEntity.getId());
        }else{
            return null;
        }
        return storedEntity;
    }


    /**
     * Looks up goods by the GoodId string and returns the first match, or null when the query
     * yields nothing.
     */
    public GoodsEntity getGoodsEntity(String id) {
        QueryBuilder<GoodsEntity> qb = goodsEntityDao.queryBuilder();
        qb.where(GoodsEntityDao.Properties.GoodId.eq(id));
        Query<GoodsEntity> query = qb.build();
        if (query.list().size() > 0) {
            return query.list().get(0);
        } else {
            return null;
        }
    }

    /**
     * True when at least one goods row has a GoodId equal to id.
     */
    public boolean hasGoods(String id){
        List list = goodsEntityDao.queryBuilder().where(GoodsEntityDao.Properties.GoodId.eq(id)).build().list();
        if((list.size() > 0) == true){
            return true;
        }else{
            return false;
        }
    }

    public void insertGoodsEntity(String goodsId,String imgUrl){
        // goodsId goes through Long.parseLong, so a non-numeric id throws NumberFormatException
        // before anything is inserted; hasGoods can be checked first to avoid storing the same
        // goods id twice.
        GoodsEntity goodsEntity = new GoodsEntity(Long.parseLong(goodsId),goodsId,imgUrl);
        goodsEntityDao.insert(goodsEntity);
    }

    public void updateSearchProduct(SearchProductEntity searchProductEntity) {
        searchProductdEntityDao.update(searchProductEntity);
    }

    /**
     * Reads the search-product row seeded with id 1.
     */
    public SearchProductEntity getSearchProductEntity() {
        return searchProductdEntityDao.loadByRowId(THRESHOLDVALUE);
    }

    public void updateFilterEntity(FilterEntity filterEntity){
        filterEntityDao.update(filterEntity);
    }

    /**
     * Reads the filter row seeded with id 1.
     */
    public FilterEntity getFilterEntity(){
        return filterEntityDao.loadByRowId(THRESHOLDVALUE);
    }
}
