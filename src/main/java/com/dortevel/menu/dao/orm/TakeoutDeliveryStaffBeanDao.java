/*
 * Maps TakeoutDeliveryStaffBean to the TAKEOUT_DELIVERY_STAFF table, whose three columns are all
 * nullable. DaoMaster creates and drops the table through the static methods. AbstractDao fills
 * statements with bindValues, rebuilds beans with readEntity and readKey, and puts new row ids
 * back with updateKeyAfterInsert. Ordinal n of Properties is cursor column offset+n and statement
 * slot n+1.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TAKEOUT_DELIVERY_STAFF".
 */
public class TakeoutDeliveryStaffBeanDao extends AbstractDao<TakeoutDeliveryStaffBean, Long> {

    public static final String TABLENAME = "TAKEOUT_DELIVERY_STAFF";

    /**
     * Properties of entity TakeoutDeliveryStaffBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
    }

    public TakeoutDeliveryStaffBeanDao(DaoConfig config) {
        super(config);
    }

    public TakeoutDeliveryStaffBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides _id is NOT NULL, so a staff member with neither a name nor a mobile
        // can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"TAKEOUT_DELIVERY_STAFF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"MOBILE\" TEXT );"); // 2: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAKEOUT_DELIVERY_STAFF\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TakeoutDeliveryStaffBean entity) {
        // Every field here is optional, so the reused statement must be cleared; otherwise it
        // would keep, say, the last staff member's mobile for one whose mobile is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each string is bound only when set. A null name leaves slot 2 unbound, so NULL is
        // stored, and readEntity turns it back into null.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every column goes through isNull first, as none of them is NOT NULL.
     */
    @Override
    public TakeoutDeliveryStaffBean readEntity(Cursor cursor, int offset) {
        TakeoutDeliveryStaffBean entity = new TakeoutDeliveryStaffBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mobile
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TakeoutDeliveryStaffBean entity, int offset) {
        // Overwrites all three fields of an existing bean, so a field that is NULL in the row
        // becomes null on the bean.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(TakeoutDeliveryStaffBean entity, long rowId) {
        // After the insert the bean holds its row id, and getKey returns it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TakeoutDeliveryStaffBean entity) {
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
