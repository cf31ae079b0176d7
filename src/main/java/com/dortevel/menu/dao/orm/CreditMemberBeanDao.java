/*
 * Maps CreditMemberBean to the CREDIT_MEMBER table through greenDAO's AbstractDao. createTable and
 * dropTable handle the schema, bindValues fills a prepared statement from an entity, readKey and
 * the two readEntity methods rebuild the key or entity from a cursor, and updateKeyAfterInsert
 * writes the new row id back. The eleven columns keep one order everywhere: Properties ordinals 0
 * to 10, the CREATE TABLE list, bind indexes 1 to 11 and cursor offsets offset + 0 to offset + 10.
 * Adding or moving a column means changing all of these together.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CREDIT_MEMBER".
 */
public class CreditMemberBeanDao extends AbstractDao<CreditMemberBean, Long> {

    public static final String TABLENAME = "CREDIT_MEMBER";

    /**
     * Properties of entity CreditMemberBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the primary-key column, while the Java property stays id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type_id = new Property(2, Long.class, "type_id", false, "TYPE_ID");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Credential_number = new Property(4, String.class, "credential_number", false, "CREDENTIAL_NUMBER");
        public final static Property Principal = new Property(5, String.class, "principal", false, "PRINCIPAL");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        /**
         * int.class here matches the NOT NULL INTEGER column and the primitive field.
         */
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        public final static Property Is_deletable = new Property(9, int.class, "is_deletable", false, "IS_DELETABLE");
        public final static Property Operate_type = new Property(10, int.class, "operate_type", false, "OPERATE_TYPE");
    }

    public CreditMemberBeanDao(DaoConfig config) {
        super(config);
    }

    public CreditMemberBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means generated ids are never reused after deletes. Nullable Java types
        // map to plain columns and primitive ints to NOT NULL ones, and a primitive gender cannot
        // be null from Java.
        db.execSQL("CREATE TABLE " + constraint + "\"CREDIT_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"TYPE_ID\" INTEGER ," + // 2: type_id
                "\"PHONE\" TEXT ," + // 3: phone
                "\"CREDENTIAL_NUMBER\" TEXT ," + // 4: credential_number
                "\"PRINCIPAL\" TEXT ," + // 5: principal
                "\"ADDRESS\" TEXT ," + // 6: address
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"REMARK\" TEXT ," + // 8: remark
                "\"IS_DELETABLE\" INTEGER NOT NULL ," + // 9: is_deletable
                "\"OPERATE_TYPE\" INTEGER NOT NULL );"); // 10: operate_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CREDIT_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CreditMemberBean entity) {
        // The statement is reused. Clearing it first means each nullable field skipped below
        // becomes NULL rather than keeping the previous member's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id nothing is bound and SQLite generates one. With a server id the row keeps
        // that id, and inserting an id already present fails on the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(3, type_id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String credential_number = entity.getCredential_number();
        if (credential_number != null) {
            stmt.bindString(5, credential_number);
        }

        String principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindString(6, principal);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        // Primitive fields are bound unconditionally, with 0 when unset.
        stmt.bindLong(8, entity.getGender());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
        // The bind index is the ordinal plus one: is_deletable has ordinal 9, so it binds at index
        // 10.
        stmt.bindLong(10, entity.getIs_deletable());
        stmt.bindLong(11, entity.getOperate_type());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, which is the first column of this entity in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CreditMemberBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so NULL becomes Java null. The int columns are
        // read directly, because NOT NULL keeps them from holding NULL.
        CreditMemberBean entity = new CreditMemberBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // type_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // credential_number
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // principal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.getInt(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.getInt(offset + 9), // is_deletable
            cursor.getInt(offset + 10) // operate_type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CreditMemberBean entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor form above; keep the
        // two methods identical in column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCredential_number(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrincipal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getInt narrows the stored integer to an int; the values fit because they were written
        // from int fields.
        entity.setGender(cursor.getInt(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_deletable(cursor.getInt(offset + 9));
        entity.setOperate_type(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(CreditMemberBean entity, long rowId) {
        // Stores the row id SQLite used, so a member inserted without an id now has one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CreditMemberBean entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true: every column has a setter, which the in-place readEntity needs.
        return true;
    }

}
