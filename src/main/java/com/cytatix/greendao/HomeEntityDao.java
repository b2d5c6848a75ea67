/*
 * Translates HomeEntity objects to and from HOME_ENTITY rows through the hooks greenDAO's
 * AbstractDao calls. bindValues fills an insert or update statement, readKey and both readEntity
 * methods rebuild a key or an object from a cursor row, and updateKeyAfterInsert hands the new row
 * id back. Properties, createTable, bindValues and the readers share one column order, so adding
 * or moving a column means changing all four together.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HOME_ENTITY".
 */
public class HomeEntityDao extends AbstractDao<HomeEntity, Long> {

    public static final String TABLENAME = "HOME_ENTITY";

    /**
     * Properties of entity HomeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which matches the offset + n reads below and
         * bind index n + 1; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index1 = new Property(1, String.class, "index1", false, "INDEX1");
        public final static Property Index2 = new Property(2, String.class, "index2", false, "INDEX2");
        public final static Property Index3 = new Property(3, String.class, "index3", false, "INDEX3");
        public final static Property Index4 = new Property(4, String.class, "index4", false, "INDEX4");
    };

    public HomeEntityDao(DaoConfig config) {
        super(config);
    }

    public HomeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert that leaves it NULL makes
        // SQLite choose the next id; the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX1\" TEXT," + // 1: index1
                "\"INDEX2\" TEXT," + // 2: index2
                "\"INDEX3\" TEXT," + // 3: index3
                "\"INDEX4\" TEXT);"); // 4: index4
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeEntity entity) {
        // The statement can be reused between entities, and a null field skips its bind; clearing
        // first leaves such slots NULL instead of holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal 0 goes to index 1 and index4, ordinal 4, goes
            // to index 5.
            stmt.bindLong(1, id);
        }

        String index1 = entity.getIndex1();
        if (index1 != null) {
            stmt.bindString(2, index1);
        }

        String index2 = entity.getIndex2();
        if (index2 != null) {
            stmt.bindString(3, index2);
        }

        String index3 = entity.getIndex3();
        if (index3 != null) {
            stmt.bindString(4, index3);
        }

        String index4 = entity.getIndex4();
        if (index4 != null) {
            stmt.bindString(5, index4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so it can be above 0 when
        // other columns come before them; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeEntity readEntity(Cursor cursor, int offset) {
        HomeEntity entity = new HomeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // index1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // index2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // index3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // index4
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndex4(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(HomeEntity entity, long rowId) {
        // Setting the assigned row id on the object lets a later update or delete of the same
        // instance reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeEntity entity) {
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
