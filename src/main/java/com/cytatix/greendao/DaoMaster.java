/*
 * Holds the greenDAO schema at version 1. It creates or drops the eleven tables and registers
 * their eleven DAO classes. OpenHelper builds all tables when Android first creates the database
 * file. DevOpenHelper handles any version change by dropping every table and creating it again, so
 * stored rows are lost. A DaoMaster registers each DAO class once; newSession then hands that
 * configuration map to a DaoSession, which looks each class up in it.
 */
package com.cytatix.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes an existing database run onUpgrade the next
     * time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO's createTable runs one CREATE TABLE. The ifNotExists flag is passed through
        // unchanged to all eleven.
        UserEntityDao.createTable(db, ifNotExists);
        AddressEntityDao.createTable(db, ifNotExists);
        ConfigEntityDao.createTable(db, ifNotExists);
        HomeEntityDao.createTable(db, ifNotExists);
        OrderNumEntityDao.createTable(db, ifNotExists);
        SessionEntityDao.createTable(db, ifNotExists);
        HomePostionEntityDao.createTable(db, ifNotExists);
        SearchProductEntityDao.createTable(db, ifNotExists);
        FilterEntityDao.createTable(db, ifNotExists);
        AppDataEntityDao.createTable(db, ifNotExists);
        GoodsEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserEntityDao.dropTable(db, ifExists);
        AddressEntityDao.dropTable(db, ifExists);
        ConfigEntityDao.dropTable(db, ifExists);
        HomeEntityDao.dropTable(db, ifExists);
        OrderNumEntityDao.dropTable(db, ifExists);
        SessionEntityDao.dropTable(db, ifExists);
        HomePostionEntityDao.dropTable(db, ifExists);
        SearchProductEntityDao.dropTable(db, ifExists);
        FilterEntityDao.dropTable(db, ifExists);
        AppDataEntityDao.dropTable(db, ifExists);
        GoodsEntityDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it has no onUpgrade; a subclass such as DevOpenHelper must supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only on a new database, where none of the tables
            // exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The true flag lets the drop succeed even for a table that is missing. onCreate then
            // builds every table again, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering a class creates its DaoConfig in daoConfigMap. DaoSession reads that map by
        // class, so a DAO left out here makes its lookup return null.
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(AddressEntityDao.class);
        registerDaoClass(ConfigEntityDao.class);
        registerDaoClass(HomeEntityDao.class);
        registerDaoClass(OrderNumEntityDao.class);
        registerDaoClass(SessionEntityDao.class);
        registerDaoClass(HomePostionEntityDao.class);
        registerDaoClass(SearchProductEntityDao.class);
        registerDaoClass(FilterEntityDao.class);
        registerDaoClass(AppDataEntityDao.class);
        registerDaoClass(GoodsEntityDao.class);
    }

    public DaoSession newSession() {
        // The default scope is IdentityScopeType.Session, which caches loaded entities by key
        // inside the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
