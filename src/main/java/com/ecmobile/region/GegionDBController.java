package com.ecmobile.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GegionCopyDBUtils;

import de.greenrobot.dao.internal.DaoConfig;

import java.io.File;
import java.io.IOException;

/**
 * Opens the region database read-only and hands out its DAO. If InitService has not built the
 * database yet, it is built here from the raw region file first.
 */
public class GegionDBController {

    private static GegionDBController instance;
    private final GegionDao gegionDao;

    private GegionDBController(Context context, String dbName) {
        try {
            GegionCopyDBUtils.copyRawDBToApkDb(context, R.raw.aihuajudb, GegionCopyDBUtils.APK_DB_PATH, dbName, false);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        File dbFile = GegionCopyDBUtils.getDbFile(context, GegionCopyDBUtils.APK_DB_PATH, dbName);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        gegionDao = new GegionDao(new DaoConfig(db, GegionDao.class));
    }

    /** The one controller; the database name given on the first call is kept. */
    public static synchronized GegionDBController getInstance(Context context, String dbName) {
        if (instance == null) {
            instance = new GegionDBController(context.getApplicationContext(), dbName);
        }
        return instance;
    }

    public GegionDao getGegionDao() {
        return gegionDao;
    }

}
