/*
 * Stores BusinessDocBean rows in SQLite through greenDAO. The schema methods create and drop the
 * table, bindValues fills insert and update statements, and readKey and readEntity rebuild the key
 * or entity from a cursor row starting at a column offset. Property ordinals, column order, bind
 * indexes and cursor offsets must stay aligned. The generated _id is copied back onto the entity
 * after an insert.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_DOC".
 */
public class BusinessDocBeanDao extends AbstractDao<BusinessDocBean, Long> {

    public static final String TABLENAME = "BUSINESS_DOC";

    /**
     * Properties of entity BusinessDocBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Table_id = new Property(2, long.class, "table_id", false, "TABLE_ID");
        public final static Property User_id = new Property(3, long.class, "user_id", false, "USER_ID");
        public final static Property Object = new Property(4, String.class, "object", false, "OBJECT");
    }

    public BusinessDocBeanDao(DaoConfig config) {
        super(config);
    }

    public BusinessDocBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after deletes. The
        // three numeric columns are NOT NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_DOC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 2: table_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: user_id
                "\"OBJECT\" TEXT );"); // 4: object
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_DOC\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BusinessDocBean entity) {
        // Clears the previous entity's bindings so an unbound id or object is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, so SQLite generates the id on insert. A non-null id is stored as
        // given, and a duplicate id fails on the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so an unset one is stored as 0.
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getTable_id());
        stmt.bindLong(4, entity.getUser_id());

        String objectValue = entity.getObject();
        if (objectValue != null) {
            stmt.bindString(5, objectValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusinessDocBean readEntity(Cursor cursor, int offset) {
        BusinessDocBean entity = new BusinessDocBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getLong(offset + 2), // table_id
            cursor.getLong(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // object
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusinessDocBean entity, int offset) {
        // Uses the same column order as the constructor-based readEntity; the NOT NULL columns are
        // read without an isNull check in both, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setTable_id(cursor.getLong(offset + 2));
        entity.setUser_id(cursor.getLong(offset + 3));
        entity.setObject(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(BusinessDocBean entity, long rowId) {
        // Writes the generated row id back so the caller's object now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusinessDocBean entity) {
        // A null entity gives a null key.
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
