/*
 * Static helpers that read and write rows of the "print_scheme" table, turning PrintSchemeBean
 * objects into content values and cursor rows back into beans. Every method that touches the
 * database does so while holding the MenuDBHelper class lock, so these calls run one at a time;
 * because Java monitors are reentrant, queryBill and saveAll can call other helpers here while
 * already holding it. Writes use the helper passed in, but queryAll, query and queryById always
 * read through ZimeApp.getDbHelper(). The type column separates bill (0), produce (1), kitchen (2)
 * and label (3) schemes, and saveAll rebuilds the whole table while carrying over the selection
 * flags of checked bill schemes.
 */
package com.dortevel.menu.dao.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.DBUtils;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.print.printer.UsbPrinterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 打印方案
 * 
 */
public class PrintSchemeDBUtils {

	/** 添加打印方案 */
	public static void insert(MenuDBHelper menuDBHelper, PrintSchemeBean mSchemeBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.insert("print_scheme", null, mSchemeBean.toContentValues());
		}
	}

	/**
	 * Inserts the whole list inside one transaction; a null or empty list commits an empty
	 * transaction. SQLiteDatabase.insert returns -1 rather than throwing when a row fails, so the
	 * remaining rows are still committed.
	 */
	public static void insert(MenuDBHelper menuDBHelper, ArrayList<PrintSchemeBean> mPrintSchemeBeans) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.beginTransaction();
			int size = mPrintSchemeBeans == null ? 0 : mPrintSchemeBeans.size();
			for (int i = 0; i < size; i++) {
				PrintSchemeBean mSchemeBean = mPrintSchemeBeans.get(i);
				db.insert("print_scheme", null, mSchemeBean.toContentValues());
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/** 更新打印方案 */
	public static void update(MenuDBHelper menuDBHelper, PrintSchemeBean mSchemeBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			// Matches on the primary key id; if no row has that id, nothing changes and no row is
			// added, unlike insertOrUpdate.
			db.update("print_scheme", mSchemeBean.toContentValues(), DBUtils.whereClause("id"), DBUtils.whereArgs(mSchemeBean.id));
		}
	}

	/** 先尝试更新，若更新数据小于1则执行添加操作 */
	public static void insertOrUpdate(MenuDBHelper menuDBHelper, PrintSchemeBean mSchemeBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			//以主键更新,更新成功返回更新过的条数
			long result = db.update("print_scheme", mSchemeBean.toContentValues(), DBUtils.whereClause("id"), DBUtils.whereArgs(mSchemeBean.id));
			// Example: a bean whose id is not yet in the table gives an update count of 0, so the
			// same values are inserted as a new row; an existing id gives 1 and the insert is
			// skipped.
			if (result < 1) {
				//更新失败(没有此数据)，添加新的数据
				db.insert("print_scheme", null, mSchemeBean.toContentValues());
			}
		}
	}

	/** 所有打印方案 */
	public static ArrayList<PrintSchemeBean> queryAll() {
		synchronized (MenuDBHelper.class) {
			ArrayList<PrintSchemeBean> mPrintSchemes = new ArrayList<>();
			// Reads through the application-wide helper, not a caller-supplied one.
			SQLiteDatabase db = ZimeApp.getDbHelper().getReadableDatabase();
			Cursor c = db.query("print_scheme", null, null, null, null, null, null);
			// One bean per row; an empty table gives an empty list, never null.
			while (c.moveToNext()) {
				PrintSchemeBean mPrintSchemeBean = PrintSchemeBean.toBean(c);
				mPrintSchemes.add(mPrintSchemeBean);
			}
			c.close();
			return mPrintSchemes;
		}
	}

	/**
	 * 所有网络打印机
	 * 
	 * @return 返回所有网络打印机的ip地址
	 */
	public static Set<String> queryAllNetPrinter() {
		// Built on queryAll and filtered in memory; the Set drops repeats, so two network schemes
		// sharing one IP yield a single entry.
		ArrayList<PrintSchemeBean> mPrintSchemeBeans = queryAll();
		Set<String> mIps = new HashSet<String>();
		for (PrintSchemeBean bean : mPrintSchemeBeans) {
			if (bean.isNetPrinter()) {
				mIps.add(bean.ip);
			}
		}
		return mIps;
	}
	
	/**
	 * 所有USB端口打印机
	 */
	public static Set<UsbPrinterInfo> queryAllUsbPrinter(){
		ArrayList<PrintSchemeBean> mPrintSchemeBeans = queryAll();
		Set<UsbPrinterInfo> mInfos = new HashSet<UsbPrinterInfo>();
		for (PrintSchemeBean bean : mPrintSchemeBeans) {
			if (bean.isUsbPrinter()) {
				// Whether two USB schemes collapse into one entry depends on how UsbPrinterInfo
				// implements equals and hashCode.
				mInfos.add(bean.printer.usbPrinterInfo);
			}
		}
		return mInfos;
	}

	/** 所有小票打印方案 */
	public static ArrayList<PrintSchemeBean> queryAllBill() {
		return query(0);
	}

	/** 所有制作单打印方案 */
	public static ArrayList<PrintSchemeBean> queryAllProduce() {
		return query(1);
	}

	/** 所有厨打打印方案 */
	public static ArrayList<PrintSchemeBean> queryAllKitchen() {
		return query(2);
	}

	/** 所有标签打印方案 */
	public static ArrayList<PrintSchemeBean> queryAllLabel() {
		return query(3);
	}

	private static ArrayList<PrintSchemeBean> query(int type) {
		synchronized (MenuDBHelper.class) {
			ArrayList<PrintSchemeBean> mPrintSchemes = new ArrayList<>();
			SQLiteDatabase db = ZimeApp.getDbHelper().getReadableDatabase();
			// The type is bound as a string argument, e.g. queryAllKitchen calls query(2) and
			// binds "2".
			Cursor c = db.query("print_scheme", null, DBUtils.whereClause("type"), DBUtils.whereArgs(String.valueOf(type)), null, null, null);
			while (c.moveToNext()) {
				PrintSchemeBean mPrintSchemeBean = PrintSchemeBean.toBean(c);
				mPrintSchemes.add(mPrintSchemeBean);
			}
			c.close();
			return mPrintSchemes;
		}
	}

	/** 根据ID查询打印方案 */
	public static PrintSchemeBean queryById(String printSchemeId) {
		// A null or empty id returns null without opening the database.
		if (TextUtils.isEmpty(printSchemeId)) {
			return null;
		}

		PrintSchemeBean printScheme = null;

		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = ZimeApp.getDbHelper().getReadableDatabase();
			Cursor c = db.query("print_scheme", null, DBUtils.whereClause("id"), DBUtils.whereArgs(printSchemeId), null, null, null);
			// Only the first matching row is turned into a bean; no match leaves the result null.
			if (c.moveToNext()) {
				printScheme = PrintSchemeBean.toBean(c);
			}
			c.close();
		}

		return printScheme;
	}

	/** 删除打印方案 */
	public static void delete(MenuDBHelper menuDBHelper, PrintSchemeBean mPrintSchemeBean) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.delete("print_scheme", DBUtils.whereClause("id"), DBUtils.whereArgs(mPrintSchemeBean.id));
		}
	}

	/** 删除所有打印方案 */
	public static void deleteAll(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getWritableDatabase();
			db.delete("print_scheme", null, null);
		}
	}

	/**
	 * 查询小票方案<br/>
	 * 查询 打印小票 并且 选中的 所有方案.
	 * <p>
	 * 如果查询的结果为空，则查询数据库中所有小票方案并从中取出第一个数据进行选中并返回
	 * 
	 * @return 查询到的打印机方案
	 */
	public static ArrayList<PrintSchemeBean> queryBill(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			// Selects bill schemes (type 0) whose checked flag is 1.
			Cursor c = db.query("print_scheme", null, DBUtils.whereClause("type", "checked"), DBUtils.whereArgs("0", "1"), null, null,
				null);
			ArrayList<PrintSchemeBean> mPrintSchemes = new ArrayList<>();
			// moveToNext only confirms that at least one row exists and leaves the cursor on the
			// first row before toBeans reads it.
			if (c.moveToNext()) {
				mPrintSchemes = PrintSchemeBean.toBeans(c);
			}
			//查询结果为空
			if (mPrintSchemes.size() == 0) {
				ArrayList<PrintSchemeBean> mSchemeList = queryAllBill();
				if (mSchemeList.size() > 0) {
					PrintSchemeBean mSchemeBean = mSchemeList.get(0);
					mSchemeBean.isChecked = true;
					mPrintSchemes.add(mSchemeBean);
					// update takes the same class lock again, which works because the current
					// thread already holds it.
					update(menuDBHelper, mSchemeBean);
				}
			}
			c.close();
			return mPrintSchemes;
		}
	}

	/**
	 * 查询钱箱状态
	 * <p>
	 * 查询选中并使用钱箱的小票方案
	 * 
	 * @return 使用钱箱的方案，没有则为null
	 */
	public static PrintSchemeBean queryCashBox(MenuDBHelper menuDBHelper) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			PrintSchemeBean mSchemeBean = null;
			// Needs all three conditions at once: a bill scheme (type 0) that is checked and has
			// its cash box checked. Only the first such row is returned.
			Cursor c = db.query("print_scheme", null, DBUtils.whereClause("type", "checked", "cash_box_checked"),
				DBUtils.whereArgs("0", "1", "1"), null, null, null);
			if (c.moveToNext()) {
				mSchemeBean = PrintSchemeBean.toBean(c);
			}
			c.close();
			return mSchemeBean;
		}
	}

	/** 备用打印机是否被设置为其他打印机的替代 */
	public static boolean isUsedAsSpare(MenuDBHelper menuDBHelper, String printerId) {
		if (TextUtils.isEmpty(printerId)) {
			return false;
		}
		boolean isSpare = false;
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = menuDBHelper.getReadableDatabase();
			// True when at least one scheme names printerId in its spare_id column; a null or
			// empty id returns false before any query.
			Cursor cursor = db.query("print_scheme", null, DBUtils.whereClause("spare_id"), DBUtils.whereArgs(printerId), null, null, null);
			isSpare = cursor.getCount() > 0 ? true : false;
			cursor.close();
		}
		return isSpare;
	}

	/** 保存打印方案(全部删除后在重新插入) */
	public static void saveAll(ArrayList<PrintSchemeBean> mSchemeBeans) {
		// The whole read-merge-rewrite sequence runs under one lock. queryBill may itself mark a
		// bill scheme checked and save it before the snapshot is taken.
		synchronized (MenuDBHelper.class) {
			//已经选中的小票方案
			ArrayList<PrintSchemeBean> mOldSchemes = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
			HashMap<String, PrintSchemeBean> mOldSchemeMap = new HashMap<String, PrintSchemeBean>();
			for (PrintSchemeBean mOldScheme : mOldSchemes) {
				// Only the checked bill schemes are keyed by id, so any other incoming scheme
				// keeps whatever flags its bean already carries.
				mOldSchemeMap.put(mOldScheme.id, mOldScheme);
			}
			// The flags must be copied before the table is cleared, because the delete and
			// reinsert that follow discard every stored checked and cash-box value. deleteAll and
			// insert run as separate steps, so the clear is not inside the insert's transaction.
			for (PrintSchemeBean mNewScheme : mSchemeBeans) {
				PrintSchemeBean mOldScheme = mOldSchemeMap.get(mNewScheme.id);
				if (mOldScheme != null) {
					//旧方案中有
					//保留方案选中状态
					mNewScheme.isChecked = mOldScheme.isChecked;
					mNewScheme.isCashBoxChecked = mOldScheme.isCashBoxChecked;
				}
			}
			//1、删除数据库
			PrintSchemeDBUtils.deleteAll(ZimeApp.getDbHelper());
			//2、加入数据库
			PrintSchemeDBUtils.insert(ZimeApp.getDbHelper(), mSchemeBeans);
		}
	}
}
