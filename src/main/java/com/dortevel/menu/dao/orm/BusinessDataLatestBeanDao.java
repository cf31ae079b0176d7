/*
 * Persists BusinessDataLatestBean rows in SQLite through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readKey and readEntity turn a cursor row back into a key or an entity. Column order ties these
 * together: the Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal plus
 * one) and the cursor offsets must all agree. The key is the table id, which is written back onto
 * the entity after an insert.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_DATA_LATEST".
 */
public class BusinessDataLatestBeanDao extends AbstractDao<BusinessDataLatestBean, Long> {

    public static final String TABLENAME = "BUSINESS_DATA_LATEST";

    /**
     * Properties of entity BusinessDataLatestBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean marks the primary key, and the last argument is the column name used in SQL
         * and query builders.
         */
        public final static Property Table_id = new Property(0, Long.class, "table_id", true, "TABLE_ID");
        public final static Property Table_updated_at = new Property(1, Long.class, "table_updated_at", false, "TABLE_UPDATED_AT");
        public final static Property Object_table = new Property(2, String.class, "object_table", false, "OBJECT_TABLE");
        public final static Property Order_id = new Property(3, Long.class, "order_id", false, "ORDER_ID");
        public final static Property Order_updated_at = new Property(4, Long.class, "order_updated_at", false, "ORDER_UPDATED_AT");
        public final static Property Object_order = new Property(5, String.class, "object_order", false, "OBJECT_ORDER");
        public final static Property Bill_id = new Property(6, Long.class, "bill_id", false, "BILL_ID");
        public final static Property Bill_updated_at = new Property(7, Long.class, "bill_updated_at", false, "BILL_UPDATED_AT");
        public final static Property Object_bill = new Property(8, String.class, "object_bill", false, "OBJECT_BILL");
    }

    public BusinessDataLatestBeanDao(DaoConfig config) {
        super(config);
    }

    public BusinessDataLatestBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's row id. An
        // explicit id is stored as given, and a null one gets the next free row id, which may
        // reuse a value freed by a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_DATA_LATEST\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY ," + // 0: table_id
                "\"TABLE_UPDATED_AT\" INTEGER ," + // 1: table_updated_at
                "\"OBJECT_TABLE\" TEXT ," + // 2: object_table
                "\"ORDER_ID\" INTEGER ," + // 3: order_id
                "\"ORDER_UPDATED_AT\" INTEGER ," + // 4: order_updated_at
                "\"OBJECT_ORDER\" TEXT ," + // 5: object_order
                "\"BILL_ID\" INTEGER ," + // 6: bill_id
                "\"BILL_UPDATED_AT\" INTEGER ," + // 7: bill_updated_at
                "\"OBJECT_BILL\" TEXT );"); // 8: object_bill
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_DATA_LATEST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BusinessDataLatestBean entity) {
        // The statement is reused across entities. Clearing first makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long table_id = entity.getTable_id();
        // A null key is left unbound, so SQLite assigns the row id on insert.
        if (table_id != null) {
            // Bind positions are 1-based: property ordinal 0 goes to index 1.
            stmt.bindLong(1, table_id);
        }

        Long table_updated_at = entity.getTable_updated_at();
        if (table_updated_at != null) {
            stmt.bindLong(2, table_updated_at);
        }

        String object_table = entity.getObject_table();
        if (object_table != null) {
            stmt.bindString(3, object_table);
        }

        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindLong(4, order_id);
        }

        Long order_updated_at = entity.getOrder_updated_at();
        if (order_updated_at != null) {
            stmt.bindLong(5, order_updated_at);
        }

        String object_order = entity.getObject_order();
        if (object_order != null) {
            stmt.bindString(6, object_order);
        }

        Long bill_id = entity.getBill_id();
        if (bill_id != null) {
            stmt.bindLong(7, bill_id);
        }

        Long bill_updated_at = entity.getBill_updated_at();
        if (bill_updated_at != null) {
            stmt.bindLong(8, bill_updated_at);
        }

        String object_bill = entity.getObject_bill();
        if (object_bill != null) {
            stmt.bindString(9, object_bill);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is not 0 when the query
        // selects other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusinessDataLatestBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL id or timestamp becomes Java null
        // instead of a numeric value such as 0 from getLong.
        BusinessDataLatestBean entity = new BusinessDataLatestBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // table_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // table_updated_at
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // object_table
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // order_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // order_updated_at
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // object_order
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // bill_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // bill_updated_at
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // object_bill
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusinessDataLatestBean entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor-based
        // readEntity; keep both in step when columns change.
        entity.setTable_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTable_updated_at(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObject_table(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrder_updated_at(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setObject_order(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBill_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBill_updated_at(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setObject_bill(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(BusinessDataLatestBean entity, long rowId) {
        // After an insert, copies the row id SQLite chose or kept onto the entity, so a bean
        // inserted with a null table id ends up with its key.
        entity.setTable_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusinessDataLatestBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getTable_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true: every column has a setter, which the in-place readEntity relies on.
        return true;
    }

}
