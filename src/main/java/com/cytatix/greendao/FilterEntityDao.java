/*
 * Maps FilterEntity objects to the two-column FILTER_ENTITY table, _id and FILTER, through
 * greenDAO's AbstractDao. bindValues writes id and filter at statement indexes 1 and 2. readEntity
 * reads them at cursor offsets offset + 0 and offset + 1. After an insert, updateKeyAfterInsert
 * copies SQLite's row id into the entity.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FILTER_ENTITY".
 */
public class FilterEntityDao extends AbstractDao<FilterEntity, Long> {

    public static final String TABLENAME = "FILTER_ENTITY";

    /**
     * Properties of entity FilterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 matches FILTER's place as the second column, both in createTable and in the
         * readEntity offsets.
         */
        public final static Property Filter = new Property(1, String.class, "filter", false, "FILTER");
    };

    public FilterEntityDao(DaoConfig config) {
        super(config);
    }

    public FilterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so repeated creation can be made harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILTER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILTER\" TEXT);"); // 1: filter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILTER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FilterEntity entity) {
        // Clearing first turns a null id or filter into NULL rather than a value left from an
        // earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // An entity built with a fixed id, for example 1, is stored under that key. A null id lets
        // SQLite choose one.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String filter = entity.getFilter();
        if (filter != null) {
            stmt.bindString(2, filter);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FilterEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0 and filter from column 1.
        FilterEntity entity = new FilterEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // filter
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FilterEntity entity, int offset) {
        // Overwrites both fields of an existing object, setting null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilter(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(FilterEntity entity, long rowId) {
        // Stores the new row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FilterEntity entity) {
        // A null entity or an unsaved one with a null id both yield null.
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
