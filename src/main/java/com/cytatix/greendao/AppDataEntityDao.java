/*
 * Maps AppDataEntity objects to the APP_DATA_ENTITY table using greenDAO's AbstractDao with a Long
 * key. createTable defines five columns in the order id, extra_id, data, type, time. bindValues
 * and the readEntity methods use that same order, as 1-based statement indexes and as cursor
 * offsets. On insert, a null id is filled by SQLite and written back through updateKeyAfterInsert.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "APP_DATA_ENTITY".
 */
public class AppDataEntityDao extends AbstractDao<AppDataEntity, Long> {

    public static final String TABLENAME = "APP_DATA_ENTITY";

    /**
     * Properties of entity AppDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is the second column. Queries that look a row up by extra_id and type refer to
         * these Property objects rather than to raw column names.
         */
        public final static Property Extra_id = new Property(1, Long.class, "extra_id", false, "EXTRA_ID");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    };

    public AppDataEntityDao(DaoConfig config) {
        super(config);
    }

    public AppDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating
        // it leaves an existing table and its rows alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXTRA_ID\" INTEGER," + // 1: extra_id
                "\"DATA\" TEXT," + // 2: data
                "\"TYPE\" TEXT," + // 3: type
                "\"TIME\" TEXT);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppDataEntity entity) {
        // Clearing first means any null field below is bound as NULL instead of keeping the value
        // from an earlier entity on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long extra_id = entity.getExtra_id();
        // extra_id is a Long, so it is bound with bindLong at index 2, which matches the INTEGER
        // column.
        if (extra_id != null) {
            stmt.bindLong(2, extra_id);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppDataEntity readEntity(Cursor cursor, int offset) {
        // Positions offset + 0 to offset + 4 follow the createTable order. For example, with
        // offset 0 the data column is cursor column 2.
        AppDataEntity entity = new AppDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // extra_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppDataEntity entity, int offset) {
        // Overwrites every field of the given object, including setting to null those whose
        // columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExtra_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AppDataEntity entity, long rowId) {
        // Copies SQLite's assigned row id into the entity and returns it boxed, so the same object
        // can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppDataEntity entity) {
        if (entity != null) {
            // A stored entity with a null id yields a null key. A null entity also yields null
            // instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
