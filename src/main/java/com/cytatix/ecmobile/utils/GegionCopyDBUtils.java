package com.cytatix.ecmobile.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ecmobile.region.Gegion;
import com.ecmobile.region.GegionDao;

import de.greenrobot.dao.internal.DaoConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the region database in place from a raw resource. The raw file is plain text, one region
 * a line: id,parent_id,name (parent_id 0 for a province).
 */
public class GegionCopyDBUtils {

    /** The databases folder under the app's data dir. */
    public static final String APK_DB_PATH = "databases";

    /**
     * Builds dbPath/dbName (table GEGION) from the raw file. An existing database is kept unless
     * cover is true.
     */
    public static synchronized void copyRawDBToApkDb(Context context, int rawId, String dbPath, String dbName,
                                                     boolean cover) throws IOException {
        File dbFile = getDbFile(context, dbPath, dbName);
        if (dbFile.exists() && !cover) {
            return;
        }
        List<Gegion> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawId), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                String[] cols = line.split(",", 3);
                list.add(new Gegion(Long.valueOf(cols[0].trim()), cols[2].trim(), Long.valueOf(cols[1].trim())));
            }
        } finally {
            reader.close();
        }

        // Built under another name and then moved, so a half-built file is never opened.
        dbFile.getParentFile().mkdirs();
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        tmpFile.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmpFile, null);
        try {
            GegionDao.createTable(db, false);
            new GegionDao(new DaoConfig(db, GegionDao.class)).insertInTx(list);
        } finally {
            db.close();
        }
        if (!tmpFile.renameTo(dbFile)) {
            throw new IOException("cannot move " + tmpFile + " to " + dbFile);
        }
    }

    /** The database file: dbPath under the app's data dir, then dbName. */
    public static File getDbFile(Context context, String dbPath, String dbName) {
        return new File(new File(context.getApplicationInfo().dataDir, dbPath), dbName);
    }
}
