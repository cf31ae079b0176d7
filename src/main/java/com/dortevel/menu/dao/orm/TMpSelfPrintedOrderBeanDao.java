/*
 * Maps TMpSelfPrintedOrderBean to the three-column TMP_SELF_PRINTED_ORDER table. DaoMaster calls
 * the static createTable and dropTable. AbstractDao calls bindValues to fill insert and update
 * statements, and readEntity or readKey to rebuild beans from a cursor. Property ordinal n is
 * cursor column offset+n and statement slot n+1, so OBJECT, with ordinal 2, binds to slot 3.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TMP_SELF_PRINTED_ORDER".
 */
public class TMpSelfPrintedOrderBeanDao extends AbstractDao<TMpSelfPrintedOrderBean, Long> {

    public static final String TABLENAME = "TMP_SELF_PRINTED_ORDER";

    /**
     * Properties of entity TMpSelfPrintedOrderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Print_time = new Property(1, long.class, "print_time", false, "PRINT_TIME");
        public final static Property Object = new Property(2, String.class, "object", false, "OBJECT");
    }

    public TMpSelfPrintedOrderBeanDao(DaoConfig config) {
        super(config);
    }

    public TMpSelfPrintedOrderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRINT_TIME is NOT NULL to match the primitive long on the bean; OBJECT may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TMP_SELF_PRINTED_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRINT_TIME\" INTEGER NOT NULL ," + // 1: print_time
                "\"OBJECT\" TEXT );"); // 2: object
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMP_SELF_PRINTED_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TMpSelfPrintedOrderBean entity) {
        // The statement is reused, so it must be cleared; otherwise a bean with a null object
        // would be saved with the previous bean's text.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound slot 1 means NULL for _id, and SQLite assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // print_time is always bound, and is 0 when it was never set.
        stmt.bindLong(2, entity.getPrint_time());

        String objectValue = entity.getObject();
        if (objectValue != null) {
            stmt.bindString(3, objectValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Only OBJECT is checked for NULL, since PRINT_TIME can't be NULL in this table.
     */
    @Override
    public TMpSelfPrintedOrderBean readEntity(Cursor cursor, int offset) {
        TMpSelfPrintedOrderBean entity = new TMpSelfPrintedOrderBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // print_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // object
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TMpSelfPrintedOrderBean entity, int offset) {
        // Refills a bean already in memory from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrint_time(cursor.getLong(offset + 1));
        entity.setObject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(TMpSelfPrintedOrderBean entity, long rowId) {
        // Writes the new row id back so the bean can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TMpSelfPrintedOrderBean entity) {
        // A null bean yields a null key rather than an exception.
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
