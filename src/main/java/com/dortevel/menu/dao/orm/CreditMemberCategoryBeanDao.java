/*
 * Maps CreditMemberCategoryBean to the CREDIT_MEMBER_CATEGORY table with greenDAO. The schema
 * helpers create and drop the table, bindValues writes the three fields into a statement at
 * indexes 1 to 3, and readKey and readEntity read them back from cursor offsets 0 to 2. The
 * generated id is copied onto the entity after an insert, so the same object can be updated or
 * deleted by key afterwards.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CREDIT_MEMBER_CATEGORY".
 */
public class CreditMemberCategoryBeanDao extends AbstractDao<CreditMemberCategoryBean, Long> {

    public static final String TABLENAME = "CREDIT_MEMBER_CATEGORY";

    /**
     * Properties of entity CreditMemberCategoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Is_deletable = new Property(2, int.class, "is_deletable", false, "IS_DELETABLE");
    }

    public CreditMemberCategoryBeanDao(DaoConfig config) {
        super(config);
    }

    public CreditMemberCategoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so ids freed by deletes are not handed out again. IS_DELETABLE is
        // NOT NULL because its field is a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"CREDIT_MEMBER_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"IS_DELETABLE\" INTEGER NOT NULL );"); // 2: is_deletable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CREDIT_MEMBER_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CreditMemberCategoryBean entity) {
        // Clears old bindings so a null id or name is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left for SQLite to generate, and a given id is stored as is.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Always bound, so an unset flag is stored as 0.
        stmt.bindLong(3, entity.getIs_deletable());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CreditMemberCategoryBean readEntity(Cursor cursor, int offset) {
        // Id and name go through isNull so NULL stays null, while is_deletable is read directly.
        CreditMemberCategoryBean entity = new CreditMemberCategoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // is_deletable
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CreditMemberCategoryBean entity, int offset) {
        // Applies the same mapping as the constructor form to an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_deletable(cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CreditMemberCategoryBean entity, long rowId) {
        // Writes the generated id back onto the inserted entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CreditMemberCategoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true: the in-place readEntity uses the setters.
        return true;
    }

}
