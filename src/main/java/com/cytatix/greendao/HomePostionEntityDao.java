/*
 * Translates HomePostionEntity objects to and from HOME_POSTION_ENTITY rows through greenDAO's
 * AbstractDao hooks, with Properties, createTable, bindValues and the readers keeping one column
 * order. Unlike the text-column DAOs, its second column holds a primitive int and is declared
 * INTEGER NOT NULL.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HOME_POSTION_ENTITY".
 */
public class HomePostionEntityDao extends AbstractDao<HomePostionEntity, Long> {

    public static final String TABLENAME = "HOME_POSTION_ENTITY";

    /**
     * Properties of entity HomePostionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class rather than Integer, because the entity field is primitive and can never be
         * null; this is why the column carries NOT NULL.
         */
        public final static Property Postion = new Property(1, int.class, "postion", false, "POSTION");
    };

    public HomePostionEntityDao(DaoConfig config) {
        super(config);
    }

    public HomePostionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_POSTION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSTION\" INTEGER NOT NULL);"); // 1: postion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_POSTION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomePostionEntity entity) {
        stmt.clearBindings();

        // A null id is left unbound, so the INTEGER PRIMARY KEY receives NULL and SQLite assigns
        // the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bound unconditionally because an int has no null; an entity whose position was never set
        // stores 0.
        stmt.bindLong(2, entity.getPostion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePostionEntity readEntity(Cursor cursor, int offset) {
        // Only the id is checked with isNull, since the postion column is NOT NULL and getInt
        // always has a stored value to read.
        HomePostionEntity entity = new HomePostionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // postion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePostionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostion(cursor.getInt(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(HomePostionEntity entity, long rowId) {
        // Stores the assigned row id on the entity, so a repeated write of the same object targets
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePostionEntity entity) {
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
