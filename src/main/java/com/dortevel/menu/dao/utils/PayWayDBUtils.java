/*
 * Keeps payment methods in the pay_way table, keyed by an integer id. Reads return lists ordered
 * by id or a single bean, and writes are upserts or deletes by id, with batch forms running inside
 * one transaction. All methods lock the MenuDBHelper class monitor like the other DB utility
 * classes, so they are serialized with them.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;

public class PayWayDBUtils {

    public static ArrayList<PayWayBean> queryAllPayWayBean(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            ArrayList<PayWayBean> ret = new ArrayList<PayWayBean>();
            SQLiteDatabase db = helper.getReadableDatabase();
            // Ordering by id gives a stable order, so repeated calls list the methods identically.
            Cursor cursor = db.query("pay_way", null, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                ret.add(PayWayBean.toPayWayBeanByCursor(cursor));
            }
            cursor.close();
            return ret;
        }
    }

    public static PayWayBean queryPayWayBeanById(MenuDBHelper helper, int id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            PayWayBean ret = null;
            // The int id is turned into a string for the bind argument, e.g. id 3 is passed as
            // "3"; the result is null when no row has this id.
            Cursor cursor = db.query("pay_way", null, DBUtils.whereClause("id"), DBUtils.whereArgs("" + id), null, null, null);
            if (cursor.moveToNext()) {
                ret = PayWayBean.toPayWayBeanByCursor(cursor);
            }
            cursor.close();
            return ret;
        }
    }

    public static ArrayList<PayWayBean> queryPayWayBeanWithoutSystemDefault(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            ArrayList<PayWayBean> ret = new ArrayList<PayWayBean>();
            SQLiteDatabase db = helper.getReadableDatabase();
            // The filter is literal SQL rather than a bind argument; rows whose type is 0 are left
            // out, and the rest are ordered by id like queryAllPayWayBean.
            Cursor cursor = db.query("pay_way", null, "type <> 0", null, null, null, "id");
            while (cursor.moveToNext()) {
                ret.add(PayWayBean.toPayWayBeanByCursor(cursor));
            }
            cursor.close();
            return ret;
        }
    }

    /**
     * 标题：insertOrUpdatePayWayBean
     * <ul>
     * <p>
     * 描述：根据id判断，批量存入汇款方式
     * </ul>
     *
     * @param helper
     * @param payWayBeans
     */
    public static void insertOrUpdatePayWayBean(MenuDBHelper helper, ArrayList<PayWayBean> payWayBeans) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            String whereClause = DBUtils.whereClause("id");
            // A null list is treated as empty, giving an empty transaction that still commits.
            int size = payWayBeans == null ? 0 : payWayBeans.size();
            for (int i = 0; i < size; i++) {
                PayWayBean payWayBean = payWayBeans.get(i);
                String[] whereArgs = DBUtils.whereArgs("" + payWayBean.id);
                // Update by id first; a count of 0 means the id is new, so the bean is inserted. A
                // later bean whose id already appeared in this batch overwrites the earlier one.
                int val = db.update("pay_way", payWayBean.toContentValues(), whereClause, whereArgs);
                if (val < 1) {
                    db.insert("pay_way", null, payWayBean.toContentValues());
                }
            }
            // Without setTransactionSuccessful, endTransaction would roll every upsert in the loop
            // back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 标题：insertOrUpdatePayWayBean
     * <ul>
     * <p>
     * 描述：根据id判断，存入汇款方式
     * </ul>
     *
     * @param helper
     * @param payWayBean
     */
    public static void insertOrUpdatePayWayBean(MenuDBHelper helper, PayWayBean payWayBean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String whereClause = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs("" + payWayBean.id);
            // Same upsert as the batch form, but with no explicit transaction around it.
            int val = db.update("pay_way", payWayBean.toContentValues(), whereClause, whereArgs);
            if (val < 1) {
                db.insert("pay_way", null, payWayBean.toContentValues());
            }
        }
    }

    /**
     * 标题：deleteAll
     * <ul>
     * <p>
     * 描述：删除所有的支付方式
     * </ul>
     *
     * @param helper
     */
    public static void deleteAll(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            // A null where clause removes every payment method.
            helper.getWritableDatabase().delete("pay_way", null, null);
        }
    }

    /**
     * 标题：deletePayWayBean
     * <ul>
     * <p>
     * 描述：删除汇款方式
     * </ul>
     *
     * @param helper
     * @param payWayBeans
     */
    public static void deletePayWayBean(MenuDBHelper helper, ArrayList<PayWayBean> payWayBeans) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            int size = payWayBeans == null ? 0 : payWayBeans.size();
            String whereClause = DBUtils.whereClause("id");
            for (int i = 0; i < size; i++) {
                // Each bean is deleted by id only; ids with no row are passed over without error.
                db.delete("pay_way", whereClause, DBUtils.whereArgs("" + payWayBeans.get(i).id));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 标题：deletePayWayBean
     * <ul>
     * <p>
     * 描述：删除汇款方式
     * </ul>
     *
     * @param helper
     * @param payWayBean
     */
    public static void deletePayWayBean(MenuDBHelper helper, PayWayBean payWayBean) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only the bean's id field is used to select the row.
            db.delete("pay_way", DBUtils.whereClause("id"), DBUtils.whereArgs("" + payWayBean.id));
        }
    }

}
