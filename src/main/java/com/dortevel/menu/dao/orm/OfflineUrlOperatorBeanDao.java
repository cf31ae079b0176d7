/*
 * Moves OfflineUrlOperatorBean objects in and out of the OFFLINE_URL_OPERATOR table for greenDAO's
 * AbstractDao. DaoMaster calls createTable and dropTable. bindValues fills an insert or update
 * statement from a bean, readEntity and readKey turn a cursor row back into a bean or key, and
 * updateKeyAfterInsert stores the new row id on the bean. The createTable column order, the
 * Property ordinals, the bind indexes and the cursor offsets must stay in step: the bind index is
 * the ordinal plus one, and the cursor column is the offset plus the ordinal.
 */
package com.dortevel.menu.dao.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OFFLINE_URL_OPERATOR".
 */
public class OfflineUrlOperatorBeanDao extends AbstractDao<OfflineUrlOperatorBean, Long> {

    public static final String TABLENAME = "OFFLINE_URL_OPERATOR";

    /**
     * Properties of entity OfflineUrlOperatorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the cursor offsets readEntity uses; the id property maps to the
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Sn = new Property(2, String.class, "sn", false, "SN");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Request = new Property(5, String.class, "request", false, "REQUEST");
        public final static Property Response = new Property(6, String.class, "response", false, "RESPONSE");
    }

    public OfflineUrlOperatorBeanDao(DaoConfig config) {
        super(config);
    }

    public OfflineUrlOperatorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never hands out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_URL_OPERATOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"SN\" TEXT ," + // 2: sn
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"URL\" TEXT ," + // 4: url
                "\"REQUEST\" TEXT ," + // 5: request
                "\"RESPONSE\" TEXT );"); // 6: response
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_URL_OPERATOR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfflineUrlOperatorBean entity) {
        // The statement is reused row after row, so it must be cleared. If one bean had sn "A" and
        // the next has sn null, slot 3 would otherwise still carry "A".
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so NULL goes to _id and SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type and timestamp are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(2, entity.getType());

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(3, sn);
        }
        stmt.bindLong(4, entity.getTimestamp());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(6, request);
        }

        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(7, response);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in the row, as when several tables are
        // read in one cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OfflineUrlOperatorBean readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are checked with isNull; getInt and getLong on the NOT NULL
        // columns always find a value.
        OfflineUrlOperatorBean entity = new OfflineUrlOperatorBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sn
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // request
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // response
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineUrlOperatorBean entity, int offset) {
        // Same mapping, written into an existing bean instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequest(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResponse(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(OfflineUrlOperatorBean entity, long rowId) {
        // Runs after an insert so the bean holds its key from then on; later update or delete
        // calls use that id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflineUrlOperatorBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat inserted beans as able to take their key, which
        // routes inserts through updateKeyAfterInsert.
        return true;
    }

}
