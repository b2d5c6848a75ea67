/*
 * Translates OrderNumEntity objects to and from ORDER_NUM_ENTITY rows for greenDAO's AbstractDao.
 * The base class calls bindValues when writing, readKey and readEntity when reading a cursor, and
 * updateKeyAfterInsert after an insert. All eight count columns are nullable TEXT, and every hook
 * handles them in the ordinal order 0 to 8 that Properties declares, so a column change must be
 * made in every hook at once.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ORDER_NUM_ENTITY".
 */
public class OrderNumEntityDao extends AbstractDao<OrderNumEntity, Long> {

    public static final String TABLENAME = "ORDER_NUM_ENTITY";

    /**
     * Properties of entity OrderNumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is both the cursor offset + n that the readers use and bind index n + 1, so
         * Browse_num at ordinal 8 binds at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Await_pay = new Property(1, String.class, "await_pay", false, "AWAIT_PAY");
        public final static Property Await_ship = new Property(2, String.class, "await_ship", false, "AWAIT_SHIP");
        public final static Property Await_receive = new Property(3, String.class, "await_receive", false, "AWAIT_RECEIVE");
        public final static Property Await_evaluate = new Property(4, String.class, "await_evaluate", false, "AWAIT_EVALUATE");
        public final static Property Await_refund = new Property(5, String.class, "await_refund", false, "AWAIT_REFUND");
        public final static Property Collection_num = new Property(6, String.class, "collection_num", false, "COLLECTION_NUM");
        public final static Property Cart_num = new Property(7, String.class, "cart_num", false, "CART_NUM");
        public final static Property Browse_num = new Property(8, String.class, "browse_num", false, "BROWSE_NUM");
    };

    public OrderNumEntityDao(DaoConfig config) {
        super(config);
    }

    public OrderNumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Passing ifNotExists true turns a repeated call into a no-op instead of an error when the
        // table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_NUM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AWAIT_PAY\" TEXT," + // 1: await_pay
                "\"AWAIT_SHIP\" TEXT," + // 2: await_ship
                "\"AWAIT_RECEIVE\" TEXT," + // 3: await_receive
                "\"AWAIT_EVALUATE\" TEXT," + // 4: await_evaluate
                "\"AWAIT_REFUND\" TEXT," + // 5: await_refund
                "\"COLLECTION_NUM\" TEXT," + // 6: collection_num
                "\"CART_NUM\" TEXT," + // 7: cart_num
                "\"BROWSE_NUM\" TEXT);"); // 8: browse_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS the statement fails if the table is absent, so callers that are unsure
        // whether it exists pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_NUM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderNumEntity entity) {
        // The statement can be reused, and each null count skips its bind; clearing first makes
        // those parameters NULL rather than a value left over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When no id is bound, the insert lets SQLite choose the row id, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }

        String await_pay = entity.getAwait_pay();
        if (await_pay != null) {
            stmt.bindString(2, await_pay);
        }

        String await_ship = entity.getAwait_ship();
        if (await_ship != null) {
            stmt.bindString(3, await_ship);
        }

        String await_receive = entity.getAwait_receive();
        if (await_receive != null) {
            stmt.bindString(4, await_receive);
        }

        String await_evaluate = entity.getAwait_evaluate();
        if (await_evaluate != null) {
            stmt.bindString(5, await_evaluate);
        }

        String await_refund = entity.getAwait_refund();
        if (await_refund != null) {
            stmt.bindString(6, await_refund);
        }

        String collection_num = entity.getCollection_num();
        if (collection_num != null) {
            stmt.bindString(7, collection_num);
        }

        String cart_num = entity.getCart_num();
        if (cart_num != null) {
            stmt.bindString(8, cart_num);
        }

        String browse_num = entity.getBrowse_num();
        if (browse_num != null) {
            stmt.bindString(9, browse_num);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key column and returns null when it is NULL, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderNumEntity readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before it is read, so a SQL NULL arrives as a Java
        // null; the values are passed to the constructor positionally, in column order.
        OrderNumEntity entity = new OrderNumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // await_pay
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // await_ship
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // await_receive
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // await_evaluate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // await_refund
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // collection_num
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cart_num
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // browse_num
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderNumEntity entity, int offset) {
        // Overwrites every field of an existing instance, including setting NULL columns to null,
        // so a refreshed object keeps nothing from its earlier state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAwait_pay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAwait_ship(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAwait_receive(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAwait_evaluate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAwait_refund(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCollection_num(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCart_num(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBrowse_num(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(OrderNumEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderNumEntity entity) {
        // Returns null for a null entity and also for one whose id was never set, so the result
        // alone cannot tell these two cases apart.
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
