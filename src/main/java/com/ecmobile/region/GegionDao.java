/*
 * Maps Gegion regions to rows of the GEGION table, with the same greenDAO pattern: Properties
 * ordinals, the createTable column order, bindValues indexes (ordinal + 1) and readEntity cursor
 * offsets (offset + ordinal) must match. GegionDBController builds this DAO over a database file
 * it opens read-only.
 */
package com.ecmobile.region;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GEGION".
 */
public class GegionDao extends AbstractDao<Gegion, Long> {

    /**
     * createTable writes this name out itself, so it must be changed there too.
     */
    public static final String TABLENAME = "GEGION";

    /**
     * Properties of entity Gegion: a is the id, b the name.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property a = new Property(0, Long.class, "id", true, "_id");
        public final static Property b = new Property(1, String.class, "name", false, "NAME");
        /**
         * Nullable Long, so a row with a NULL PARENT_ID reads back as null, not 0.
         */
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
    };

    /**
     * The only constructor; no DaoSession is taken.
     */
    public GegionDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GEGION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_ID\" INTEGER);"); // 2: parentId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Gegion entity) {
        // Clears values from the previous entity, since null fields below are left unbound and
        // read as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // A null parentId is stored as NULL, not as 0.
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gegion readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinals id, name, parentId; each is checked with isNull first.
        Gegion entity = new Gegion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // parentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gegion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Gegion entity, long rowId) {
        // Copies SQLite's new rowid, which is the _id key, into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gegion entity) {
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
