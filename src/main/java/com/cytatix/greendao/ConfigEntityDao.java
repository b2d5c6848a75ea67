/*
 * Maps ConfigEntity objects to and from the CONFIG_ENTITY table through greenDAO's AbstractDao
 * with a Long key. createTable defines four columns: _id, CONFIG_KF_URL, CONFIG_PHONE,
 * LAUNCH_SOUND. bindValues writes them at statement indexes 1 to 4 in that order. readEntity reads
 * them at cursor offsets offset + 0 to offset + 3. Adding or moving a column means changing all
 * three places and the Properties ordinals together.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONFIG_ENTITY".
 */
public class ConfigEntityDao extends AbstractDao<ConfigEntity, Long> {

    public static final String TABLENAME = "CONFIG_ENTITY";

    /**
     * Properties of entity ConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make _id the primary key that readKey and getKey work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Config_kf_url = new Property(1, String.class, "config_kf_url", false, "CONFIG_KF_URL");
        public final static Property Config_phone = new Property(2, String.class, "config_phone", false, "CONFIG_PHONE");
        public final static Property Launch_sound = new Property(3, String.class, "launch_sound", false, "LAUNCH_SOUND");
    };

    public ConfigEntityDao(DaoConfig config) {
        super(config);
    }

    public ConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked. Without it, creating a table that already exists
        // throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONFIG_KF_URL\" TEXT," + // 1: config_kf_url
                "\"CONFIG_PHONE\" TEXT," + // 2: config_phone
                "\"LAUNCH_SOUND\" TEXT);"); // 3: launch_sound
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConfigEntity entity) {
        // Resets all four slots so that any null field below ends up NULL rather than keeping a
        // value left from a previous bind on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is non-null it is bound, so an insert writes that exact key, for example 1. When
        // it is null, SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String config_kf_url = entity.getConfig_kf_url();
        if (config_kf_url != null) {
            stmt.bindString(2, config_kf_url);
        }

        String config_phone = entity.getConfig_phone();
        if (config_phone != null) {
            stmt.bindString(3, config_phone);
        }

        String launch_sound = entity.getLaunch_sound();
        if (launch_sound != null) {
            stmt.bindString(4, launch_sound);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is this entity's first column in the cursor. A NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConfigEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object from four consecutive cursor columns starting at offset. Each NULL
        // becomes null rather than a default value.
        ConfigEntity entity = new ConfigEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // config_kf_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // config_phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // launch_sound
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConfigEntity entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfig_kf_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfig_phone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLaunch_sound(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ConfigEntity entity, long rowId) {
        // Writes the row id that the insert produced back into the entity and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConfigEntity entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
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
