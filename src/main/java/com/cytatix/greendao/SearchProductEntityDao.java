/*
 * Translates SearchProductEntity objects to and from SEARCH_PRODUCT_ENTITY rows through greenDAO's
 * AbstractDao hooks. The id and two nullable text columns keep one order across Properties,
 * createTable, bindValues and both readEntity methods. The search column stores the entity's
 * string as a single value, so any splitting into keywords happens outside this class.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_PRODUCT_ENTITY".
 */
public class SearchProductEntityDao extends AbstractDao<SearchProductEntity, Long> {

    public static final String TABLENAME = "SEARCH_PRODUCT_ENTITY";

    /**
     * Properties of entity SearchProductEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is cursor offset + 1 in the readers and bind index 2 in bindValues; Hot, at
         * ordinal 2, binds at 3.
         */
        public final static Property Search = new Property(1, String.class, "search", false, "SEARCH");
        public final static Property Hot = new Property(2, String.class, "hot", false, "HOT");
    };

    public SearchProductEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchProductEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both text columns accept NULL, and _id, as an INTEGER PRIMARY KEY, is SQLite's row id,
        // assigned automatically when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_PRODUCT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH\" TEXT," + // 1: search
                "\"HOT\" TEXT);"); // 2: hot
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_PRODUCT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchProductEntity entity) {
        // Clearing is needed because a reused statement would otherwise keep the previous entity's
        // search or hot value wherever this entity has null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String search = entity.getSearch();
        if (search != null) {
            // The whole search string is bound as one TEXT value, with no length limit applied
            // here.
            stmt.bindString(2, search);
        }

        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(3, hot);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchProductEntity readEntity(Cursor cursor, int offset) {
        SearchProductEntity entity = new SearchProductEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // hot
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchProductEntity entity, int offset) {
        // Sets all three fields from the row, overwriting whatever the existing instance held, and
        // uses null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHot(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(SearchProductEntity entity, long rowId) {
        // Copies the row id SQLite chose onto the object; greenDAO calls this after an insert
        // because isEntityUpdateable returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchProductEntity entity) {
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
