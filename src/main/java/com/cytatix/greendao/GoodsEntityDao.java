/*
 * Maps GoodsEntity objects to the GOODS_ENTITY table through greenDAO's AbstractDao, keyed by the
 * Long _id. The product's own id is kept apart in the GOOD_ID text column. createTable, bindValues
 * and readEntity all use the column order _id, GOOD_ID, IMG_URL. A change to one of them must be
 * matched in the other two and in the Properties ordinals.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GOODS_ENTITY".
 */
public class GoodsEntityDao extends AbstractDao<GoodsEntity, Long> {

    public static final String TABLENAME = "GOODS_ENTITY";

    /**
     * Properties of entity GoodsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Java field goodId maps to column GOOD_ID. Queries should use this Property rather than
         * spell the column name out.
         */
        public final static Property GoodId = new Property(1, String.class, "goodId", false, "GOOD_ID");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
    };

    public GoodsEntityDao(DaoConfig config) {
        super(config);
    }

    public GoodsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS and does not fail when
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GOOD_ID\" TEXT," + // 1: goodId
                "\"IMG_URL\" TEXT);"); // 2: imgUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GoodsEntity entity) {
        // Clearing first means a null goodId or imgUrl is stored as NULL instead of a value left
        // bound from the previous entity on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding only a non-null id lets SQLite assign the next row id for new entities.
            stmt.bindLong(1, id);
        }

        String goodId = entity.getGoodId();
        if (goodId != null) {
            // goodId is text and is bound at index 2, separate from the integer _id key at index
            // 1.
            stmt.bindString(2, goodId);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. A NULL column returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GoodsEntity readEntity(Cursor cursor, int offset) {
        // Columns offset + 0, + 1 and + 2 supply id, goodId and imgUrl in createTable order.
        GoodsEntity entity = new GoodsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goodId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // imgUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GoodsEntity entity, int offset) {
        // Fills an existing object in place, in the same order, mapping NULL columns to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(GoodsEntity entity, long rowId) {
        // Stores the inserted row's id, for example 5, in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GoodsEntity entity) {
        // Returns null for a null entity as well as for an entity that has not been stored yet.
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
