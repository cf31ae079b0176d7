/*
 * Stores meal periods in the market table and picks the one in effect now. Each period is a start
 * time given by hour and minuter; queryAllMarket returns them sorted by that time, and
 * queryCurMarket relies on that order to find the current period. Writes are either per-row
 * upserts and deletes by id or a full replacement from a downloaded list. All methods that touch
 * the database lock the MenuDBHelper class monitor like the other DB utility classes.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class MarketDBUtils {

    public static ArrayList<MarketBean> queryAllMarket(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            ArrayList<MarketBean> list = new ArrayList<MarketBean>();
            SQLiteDatabase db = helper.getReadableDatabase();
            // Ordering by hour then minuter yields start-time order, e.g. 6:00, 11:00, 17:30; the
            // search in queryCurMarket depends on this order.
            Cursor cursor = db.query("market", null, null, null, null, null,
                    "hour , minuter");
            while (cursor.moveToNext()) {
                list.add(MarketBean.toMarketBeanByCursor(cursor));
            }
            cursor.close();
            return list;
        }
    }

    public static MarketBean queryMarketById(MenuDBHelper helper, String id) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getReadableDatabase();
            String selection = DBUtils.whereClause("id");
            String[] selectionArgs = DBUtils.whereArgs(id);
            Cursor cursor = db.query("market", null, selection, selectionArgs, null, null, null);
            MarketBean info = null;
            // Only the first row for the id is used; the result is null when none exists.
            if (cursor.moveToFirst()) {
                info = MarketBean.toMarketBeanByCursor(cursor);
            }
            cursor.close();
            return info;

        }
    }

    /**
     * The clock is read without the lock; only the queryAllMarket call below takes it.
     */
    public static MarketBean queryCurMarket(MenuDBHelper helper) {
        Calendar curCal = Calendar.getInstance();
        int curHour = curCal.get(Calendar.HOUR_OF_DAY);
        int curMinute = curCal.get(Calendar.MINUTE);

        ArrayList<MarketBean> marketList = queryAllMarket(helper);
        int size = marketList == null ? 0 : marketList.size();
        // With one period it is current all day; the general search below would return the same
        // element.
        if (size == 1) {
            return marketList.get(0);
        }
        // 找到第一个尚未开始的市别，当前市别为它的前一个；没有或为第一个时取最后一个
        int curMarkID = -1;
        for (int i = 0; i < size; i++) {
            MarketBean marketBean = marketList.get(i);
            // True when the period has already started, i.e. its start is at or before now, so the
            // loop stops at the first period not yet begun. E.g. at 11:00 a period starting 11:00
            // has equal hours and 0 >= 0, so it counts as started.
            if (curHour >= marketBean.hour && (marketBean.hour != curHour || curMinute >= marketBean.minuter)) {
                continue;
            }
            curMarkID = i;
            break;
        }
        int curMarketIndex = size - 1;
        if (size != 0) {
            // No period still to start (-1), or none started yet today (0), means the last period
            // of the day is still running across midnight: with 6:00, 11:00, 17:30, both 05:00 and
            // 20:00 give 17:30.
            if (curMarkID == 0 || curMarkID == -1) {
                curMarketIndex = size - 1;
                return marketList.get(curMarketIndex);
            } else {
                // Otherwise the current period is the one just before the first not yet started:
                // at 12:30 that first one is 17:30 at index 2, so 11:00 at index 1 is returned.
                curMarketIndex = curMarkID - 1;
                return marketList.get(curMarketIndex);
            }
        } else {
            // An empty table yields null.
            return null;
        }

    }

    public static void insertOrUpdateMarket(MenuDBHelper helper, MarketBean markInfo) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String whereClause = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs(markInfo.id);
            // Update by id first; an affected count of 0 means the id is new, so the bean is
            // inserted.
            int val = db.update("market", markInfo.toContentValues(), whereClause, whereArgs);
            if (val < 1) {
                db.insert("market", null, markInfo.toContentValues());
            }
        }
    }

    public static void insertAllMarketAfterGetMarketFromNetwork(MenuDBHelper helper, ArrayList<MarketBean> marktList) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The delete and all inserts share one transaction, so the old list is replaced as a
            // whole when it commits.
            db.beginTransaction();
            // A null list counts as empty, which leaves the table emptied after the delete.
            int size = marktList == null ? 0 : marktList.size();

            // 删除原有数据
            db.delete("market", null, null);
            for (int i = 0; i < size; i++) {
                MarketBean markInfo = marktList.get(i);
                db.insert("market", null, markInfo.toContentValues());
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 标题：deleteAll
     * <ul>
     * <p>
     * 描述：删除所有的市场
     * </ul>
     *
     * @param helper
     */
    public static void deleteAll(MenuDBHelper helper) {
        synchronized (MenuDBHelper.class) {
            helper.getWritableDatabase().delete("market", null, null);
        }
    }

    public static void deleteMarket(MenuDBHelper helper, MarketBean markInfo) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String whereClause = DBUtils.whereClause("id");
            String[] whereArgs = DBUtils.whereArgs(markInfo.id);
            db.delete("market", whereClause, whereArgs);
        }
    }

    public static void deleteMarket(MenuDBHelper helper, ArrayList<MarketBean> markInfos) {
        synchronized (MenuDBHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            // The selection is the same for every row; only the id argument changes per item.
            String whereClause = DBUtils.whereClause("id");
            int size = markInfos == null ? 0 : markInfos.size();
            for (int i = 0; i < size; i++) {
                MarketBean markInfo = markInfos.get(i);
                String[] whereArgs = DBUtils.whereArgs(markInfo.id);
                db.delete("market", whereClause, whereArgs);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
