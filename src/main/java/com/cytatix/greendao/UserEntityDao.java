/*
 * Maps UserEntity objects to rows of the USER_ENTITY table for greenDAO's AbstractDao, which calls
 * bindValues to write a row on insert or update, readEntity to build or refill objects from a
 * query cursor, and updateKeyAfterInsert to store the new row id. The Property ordinals, the
 * column order in createTable, the bind indexes (ordinal + 1, since SQLite binds from 1) and the
 * cursor offsets (offset + ordinal) must all stay in step. Adding or moving a column means
 * changing all four together.
 */
package com.cytatix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_ENTITY".
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * createTable and dropTable write this name out themselves, so renaming the table means
     * changing it in all three places.
     */
    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the position used by readEntity, and _id is the only key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        /**
         * A primitive int cannot be null, so its column is NOT NULL and bindValues always binds
         * it.
         */
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Birthday = new Property(7, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Rank_name = new Property(8, String.class, "rank_name", false, "RANK_NAME");
        public final static Property Rank_level = new Property(9, String.class, "rank_level", false, "RANK_LEVEL");
        /**
         * The boolean is stored as an INTEGER column holding 1 for true and 0 for false.
         */
        public final static Property Is_exit = new Property(10, boolean.class, "is_exit", false, "IS_EXIT");
        public final static Property Has_pay_assword = new Property(11, String.class, "has_pay_assword", false, "HAS_PAY_ASSWORD");
        public final static Property User_money = new Property(12, String.class, "user_money", false, "USER_MONEY");
    };

    /**
     * Builds the DAO without a DaoSession.
     */
    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to the base class along with the config.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid. An insert that leaves it
        // NULL gets a new id, and that id is what updateKeyAfterInsert receives.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"PASSWORD\" TEXT," + // 2: password
                "\"NAME\" TEXT," + // 3: name
                "\"ICON\" TEXT," + // 4: icon
                "\"SEX\" INTEGER NOT NULL," + // 5: sex
                "\"EMAIL\" TEXT," + // 6: email
                "\"BIRTHDAY\" TEXT," + // 7: birthday
                "\"RANK_NAME\" TEXT," + // 8: rank_name
                "\"RANK_LEVEL\" TEXT," + // 9: rank_level
                "\"IS_EXIT\" INTEGER NOT NULL," + // 10: is_exit
                "\"HAS_PAY_ASSWORD\" TEXT," + // 11: has_pay_assword
                "\"USER_MONEY\" TEXT);"); // 12: user_money
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws an SQLException if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // The same statement is reused for many entities, and null fields below are skipped rather
        // than bound. Without clearing, a null field would keep the previous entity's value;
        // cleared indexes read as NULL.
        stmt.clearBindings();

        // A null id leaves index 1 as NULL, so SQLite assigns the next rowid, e.g. 1 in an empty
        // table.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }

        // Bound without a null check, because getSex yields a primitive.
        stmt.bindLong(6, entity.getSex());

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        String rank_name = entity.getRank_name();
        if (rank_name != null) {
            stmt.bindString(9, rank_name);
        }

        String rank_level = entity.getRank_level();
        if (rank_level != null) {
            stmt.bindString(10, rank_level);
        }

        // Writes true as 1 and false as 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getIs_exit() ? 1L : 0L);

        String has_pay_assword = entity.getHas_pay_assword();
        if (has_pay_assword != null) {
            stmt.bindString(12, has_pay_assword);
        }

        String user_money = entity.getUser_money();
        if (user_money != null) {
            stmt.bindString(13, user_money);
        }
    }

    /**
     * The offset is where this entity's columns start in the cursor row; it is 0 for a plain query
     * on this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property ordinals 0 to 12. Every nullable column is checked with
        // isNull first, so a NULL becomes null rather than 0 or an empty value.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // birthday
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rank_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rank_level
            cursor.getShort(offset + 10) != 0, // is_exit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // has_pay_assword
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // user_money
        );
        // Returns a new object each call; the overload below refills an existing one instead.
        return entity;
    }

    /**
     * Refills an entity the caller already holds, e.g. when reloading it, using the same column
     * positions as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRank_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRank_level(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_exit(cursor.getShort(offset + 10) != 0);
        entity.setHas_pay_assword(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_money(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * Called after an insert with SQLite's new rowid. Because _id aliases the rowid, this is the
     * row's key; for example, rowId 5 sets id 5 and returns 5.
     */
    @Override
    protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(UserEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets the base class update entities in place, which readEntity(cursor,
     * entity, offset) needs.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
