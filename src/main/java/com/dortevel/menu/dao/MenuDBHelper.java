/*
 * Owns the local menu.db SQLite database through a single shared instance. On first open it
 * creates every table from the SQL strings in the Store classes, then runs the statements in the
 * data.sql asset. On upgrade it replays one schema step per version inside a single transaction.
 * The same instance serves callers as a generic upsert or update keyed by a server id column, and
 * as the entry point for wiping base data through the per-table DBUtils helpers.
 */
package com.dortevel.menu.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortevel.menu.dao.table.DishStore;
import com.dortevel.menu.dao.table.MenuStore;
import com.dortevel.menu.dao.table.PrintStore;
import com.dortevel.menu.dao.table.TableStore;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.dao.utils.CookWayDBUtils;
import com.dortevel.menu.dao.utils.CookWayTypeDBUtils;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.dao.utils.PrintTaskDBUtils;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.dao.utils.TemplateDBUtils;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base Database operations.
 */
public class MenuDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "menu.db";
    /**
     * Upgrading to this version runs updateDatabase steps for versions up to 16. A new schema
     * change therefore means raising this number and adding a branch for the previous value.
     */
    private static final int DATABASE_VERSION = 17;
    /**
     * Kept for opening the data.sql asset in onCreate and for passing to
     * TemplateDBUtils.insertTemplate during upgrades.
     */
    private Context mContext;

    private MenuDBHelper(Context context, String name, int version) {
        // A null CursorFactory makes queries return the platform's default cursors.
        super(context, name, null, version);
        LogUtils.logInfo("MenuDatabaseHelper Created!");
        mContext = context;
    }

    private MenuDBHelper(Context context) {
        // Delegates so the name and version always come from the constants above.
        this(context, DATABASE_NAME, DATABASE_VERSION);
        LogUtils.logInfo("MenuDatabaseHelper Created!");
        mContext = context;
    }

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile MenuDBHelper instance;

    /**
     * Only the first caller's context is stored; later calls get the existing helper and their
     * context argument is ignored.
     */
    public static synchronized MenuDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MenuDBHelper.class) {
                if (instance == null) {
                    instance = new MenuDBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called by SQLiteOpenHelper only when the database file does not exist yet, so fresh installs
     * never pass through updateDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.logInfo("onCreate(SQLiteDatabase db)");
        createTable(db);

        try {
            // Tables are created first because the seed statements insert into them. If the asset
            // cannot be opened, the stack trace is printed and the database is left with empty
            // tables.
            parseTemplateDemoData(db, mContext.getAssets().open("data.sql"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo("onUpgrade(SQLiteDatabase db), old:" + oldVersion + ", new:" + newVersion);
        // All upgrade steps share this one transaction, so they are committed together at
        // endTransaction.
        db.beginTransaction();
        if (oldVersion < newVersion) {
            updateDatabase(db, oldVersion, newVersion);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces SQLiteOpenHelper's default, which throws when the stored version is
        // higher than DATABASE_VERSION.
        db.beginTransaction();
        if (oldVersion > newVersion) {
            downDatabase(db, oldVersion, newVersion);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replays every step between the two versions in order. For example, old 13 and new 17
        // runs steps 13, 14, 15 and 16. Each step assumes the schema left by the one before it.
        for (int i = oldVersion; i < newVersion; i++) {
            updateDatabase(db, i);
        }
    }

    /**
     * Each branch matches one exact version and moves the schema from that version to the next, so
     * at most one branch runs per call.
     */
    private void updateDatabase(SQLiteDatabase db, int oldVersion) {
        if (oldVersion == 1) {
            // Templates and their pages are emptied first so that the default template inserted
            // next replaces the old rows instead of adding to them.
            db.execSQL(MenuStore.Template.delContent());
            db.execSQL(MenuStore.TemplatePage.delContent());
            TemplateDBUtils.insertTemplate(mContext, db, "00001");
        }
        // A device upgrading from version 1 runs both this step and the previous one, clearing and
        // reinserting the template twice.
        if (oldVersion == 2) {
            db.execSQL(MenuStore.Template.delContent());
            db.execSQL(MenuStore.TemplatePage.delContent());
            TemplateDBUtils.insertTemplate(mContext, db, "00001");
        }
        if (oldVersion == 3) {
            db.execSQL(MenuStore.Print.createTableSql());
        }
        if (oldVersion == 4) { // 添加基础数据表
            // Creates the base-data tables that first exist at version 5.
            db.execSQL(TableStore.Area.createTableSql());
            db.execSQL(TableStore.Table.createTableSql());
            db.execSQL(MenuStore.Market.createTableSql());
            db.execSQL(MenuStore.Staff.createTableSql());
            db.execSQL(MenuStore.StaffPermission.createTableSql());
            db.execSQL(MenuStore.DiscountPlan.createTableSql());
            db.execSQL(MenuStore.DiscountPlanDiscount.createTableSql());
            db.execSQL(PrintStore.PrintScheme.createTableSql());
            db.execSQL(PrintStore.DishesPrint.createTableSql());
            db.execSQL(MenuStore.Tea.createTableSql());
            db.execSQL(DishStore.CookWayType.createTableSql());
        }
        if (oldVersion == 5) { // 添加菜品特征和成套菜属性
            // SQLite's ADD COLUMN leaves rows that already exist with NULL in the new column,
            // because no default is given.
            db.execSQL(addColumn("dishes", "dish_type", "VARCHAR"));
            db.execSQL(addColumn("dishes", "groups", "VARCHAR"));
        }
        if (oldVersion == 6) { //添加支付方式本地表
            db.execSQL(MenuStore.PayWay.createTableSql());
        }
        if (oldVersion == 7) {
            db.execSQL(MenuStore.Department.createTableSql());
        }
        if (oldVersion == 8) { //  添加打印机
            db.execSQL(addColumn("print_scheme", "printer", "VARCHAR"));
            db.execSQL(addColumn("print_scheme", "spare_id", "VARCHAR"));
            db.execSQL(addColumn("print_scheme", "checked", "INTEGER"));
            db.execSQL(addColumn("print_scheme", "cash_box_checked", "INTEGER"));
        }
        if (oldVersion == 9) { // 增加dish更新时间
            db.execSQL(addColumn("dishes", "updated_at", "BIGINT"));
        }
        if (oldVersion == 10) { // 厨打任务表
            db.execSQL(addColumn("print_tasks", "is_self", "INTEGER"));
            db.execSQL(addColumn("print_tasks", "order_id", "INTEGER"));
        }
        if (oldVersion == 11) { // 菜品部门，菜品的折扣属性字段
            db.execSQL(addColumn("dishes", "discountable", "BOOLEAN"));
            db.execSQL(addColumn("dishes", "department", "VARCHAR"));
        }
        if (oldVersion == 12) { // 厨打标签字段
            db.execSQL(addColumn("dishes_print", "label_type", "INTEGER"));
            db.execSQL(addColumn("dishes_print", "label_scheme_1", "VARCHAR"));
        }
        if (oldVersion == 13) { // 操作员，自定义界面，菜品图片
            db.execSQL(addColumn("staff", "operator", "VARCHAR"));
            db.execSQL(addColumn("print_scheme", "interface", "INTEGER"));
            db.execSQL(addColumn("dishes", "image", "VARCHAR"));
            db.execSQL(addColumn("dishes", "image_large_url", "VARCHAR"));
            db.execSQL(addColumn("dishes", "image_medium_url", "VARCHAR"));
            db.execSQL(addColumn("dishes", "image_small_url", "VARCHAR"));
        }
        if (oldVersion == 14) { // 添加分类是否隐藏字段
            db.execSQL(addColumn("categorys", "hide", "INTEGER"));
            db.execSQL(addColumn("categorys", "served_market", "VARCHAR"));
        }
        if (oldVersion == 15) { // 添加员工国家区号字段
            db.execSQL(addColumn("staff", "country_code", "INTEGER"));
        }
        if (oldVersion == 16) { // 添加支付方式自定义排序字段
            db.execSQL(addColumn("pay_way", "rank", "INTEGER"));
        }
    }

    /**
     * Builds the statement by plain concatenation, so the names must be valid unquoted
     * identifiers. For example, ("pay_way", "rank", "INTEGER") gives "ALTER TABLE pay_way ADD
     * COLUMN rank INTEGER".
     */
    private String addColumn(String tableName, String columnName, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("ALTER TABLE ")
                .append(tableName)
                .append(" ADD COLUMN ")
                .append(columnName)
                .append(' ')
                .append(type);
        return builder.toString();
    }

    private void downDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Walks upward from the target version. For example, old 17 and new 15 calls the
        // single-step method with 15 and then 16.
        for (int i = newVersion; i < oldVersion; i++) {
            downDatabase(db, i);
        }
    }

    private void downDatabase(SQLiteDatabase db, int newVersion) {
    }

    /**
     * Builds the full schema for a fresh install. Because onCreate never runs the upgrade steps, a
     * table or column added in updateDatabase must also be reflected in the SQL used here.
     */
    private void createTable(SQLiteDatabase db) {
        LogUtils.logInfo("createTable(SQLiteDatabase db)");
        db.execSQL(MenuStore.Template.createTableSql());
        db.execSQL(MenuStore.TemplatePage.createTableSql());

        db.execSQL(MenuStore.CookBook.createTableSql());
        db.execSQL(MenuStore.CookPage.createTableSql());
        db.execSQL(MenuStore.CookpageDish.createTableSql());
        db.execSQL(MenuStore.CookbookCategory.createTableSql());
        db.execSQL(MenuStore.Print.createTableSql());
        db.execSQL(MenuStore.Market.createTableSql());
        db.execSQL(MenuStore.Staff.createTableSql());
        db.execSQL(MenuStore.StaffPermission.createTableSql());
        db.execSQL(MenuStore.DiscountPlan.createTableSql());
        db.execSQL(MenuStore.DiscountPlanDiscount.createTableSql());
        db.execSQL(PrintStore.PrintScheme.createTableSql());
        db.execSQL(PrintStore.DishesPrint.createTableSql());
        db.execSQL(MenuStore.Tea.createTableSql());
        db.execSQL(MenuStore.PayWay.createTableSql());
        db.execSQL(DishStore.Unit.createTableSql());

        db.execSQL(DishStore.Category.createTableSql());
        db.execSQL(DishStore.Dish.createTableSql());
        db.execSQL(DishStore.CategoryDish.createTableSql());
        db.execSQL(DishStore.CookWayType.createTableSql());
        db.execSQL(DishStore.CookWay.createTableSql());
        db.execSQL(DishStore.Taste.createTableSql());

        db.execSQL(TableStore.Area.createTableSql());
        db.execSQL(TableStore.Table.createTableSql());

        db.execSQL(MenuStore.Department.createTableSql());
        db.execSQL(PrintStore.PrintTask.createTableSql());
    }

    private void dropTable(SQLiteDatabase db) {
        LogUtils.logDebug("DropTable(SQLiteDatabase db)");
        db.execSQL(MenuStore.Template.dropTableSql());
        db.execSQL(MenuStore.TemplatePage.dropTableSql());

        db.execSQL(MenuStore.CookBook.dropTableSql());
        db.execSQL(MenuStore.CookPage.dropTableSql());
        db.execSQL(MenuStore.CookpageDish.dropTableSql());
        db.execSQL(MenuStore.CookbookCategory.dropTableSql());
        db.execSQL(MenuStore.PayWay.dropTableSql());
        db.execSQL(DishStore.Unit.dropTableSql());

        db.execSQL(DishStore.Category.dropTableSql());
        db.execSQL(DishStore.Dish.dropTableSql());
        db.execSQL(DishStore.CategoryDish.dropTableSql());
        db.execSQL(DishStore.CookWayType.dropTableSql());
        db.execSQL(DishStore.CookWay.dropTableSql());
        db.execSQL(DishStore.Taste.dropTableSql());

        db.execSQL(TableStore.Area.dropTableSql());
        db.execSQL(TableStore.Table.dropTableSql());
        db.execSQL(PrintStore.PrintTask.dropTableSql());
    }

    /**
     * 清空表中数据
     */
    private void deleteTableContent() {
        LogUtils.logDebug("delete table content.");
        // getWritableDatabase opens the file, first running onCreate or onUpgrade if the stored
        // version requires it.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(MenuStore.Template.delContent());
        db.execSQL(MenuStore.TemplatePage.delContent());

        db.execSQL(MenuStore.CookBook.delContent());
        db.execSQL(MenuStore.CookPage.delContent());
        db.execSQL(MenuStore.CookpageDish.delContent());
        db.execSQL(MenuStore.CookbookCategory.delContent());
        db.execSQL(MenuStore.PayWay.delContent());
        db.execSQL(DishStore.Unit.delContent());
        db.execSQL(DishStore.Dish.delContent());
        db.execSQL(DishStore.Category.delContent());
        db.execSQL(DishStore.CategoryDish.delContent());
        db.execSQL(DishStore.CookWayType.delContent());
        db.execSQL(DishStore.CookWay.delContent());
        db.execSQL(DishStore.Taste.delContent());

        db.execSQL(TableStore.Area.delContent());
        db.execSQL(TableStore.Table.delContent());
        db.execSQL(PrintStore.PrintTask.delContent());
    }

    /**
     * 删除除了模版之外的所有的基础数据
     */
    public void deleteBaseData() {
        // Holds the same class lock as getInstance and parseTemplateDemoData, so this bulk delete
        // cannot interleave with seed loading or a concurrent deleteBaseData.
        synchronized (MenuDBHelper.class) {
            LogUtils.logInfo("delete base data.");
            CookBookDBUtils.deleteAllCookbook(this);
            DishDBUtils.deleteAll(this);
            CategoryDBUtils.deleteAll(this);
            CookWayTypeDBUtils.deleteAll(this);
            CookWayDBUtils.deleteAll(this);
            UnitDBUtils.deleteAll(this);
            TableDBUtils.deleteAllArea(this);
            TableDBUtils.deleteAllTable(this);
            PrintSchemeDBUtils.deleteAll(this);
            DishPrintDBUtils.deleteAll(this);
            MarketDBUtils.deleteAll(this);
            StaffDBUtils.deleteAll(this);
            DiscountPlanDBUtils.deleteAll(this);
            TeaDBUtils.deleteAll(this);
            PayWayDBUtils.deleteAll(this);
            PrintTaskDBUtils.deleteAll(this);
        }
    }

    /**
     * 数据入库，如果存在，更新，不存在，插入
     *
     * @param tableName       表名
     * @param contentValues   ContentValues
     * @param serverIdKeyName 服务器ID字段
     */
    public void updateOrInsert(String tableName, ContentValues contentValues, String serverIdKeyName) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            // Projects only _id and matches the server id value taken from contentValues itself,
            // so contentValues must contain serverIdKeyName.
            cursor = db.query(tableName, ID, serverIdKeyName + " = ? ", new String[]{contentValues.getAsString(serverIdKeyName)}, null, null, null);
            // The update path is taken only when exactly one row matches. Zero matches insert a
            // new row, and so do two or more: with two rows sharing a server id, a third is added.
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                // Column 0 is _id, the only projected column, so the update targets that single
                // local row.
                db.update(tableName, contentValues, WHERE_ID, new String[]{String.valueOf(cursor.getInt(0))});
            } else {
                db.insert(tableName, null, contentValues);
            }
        } catch (Exception e) {
            LogUtils.logWarn(e.toString());
        } finally {
            // Only the cursor is closed; the database from getWritableDatabase stays open inside
            // the shared helper.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 更新数据,如果存在，更新，不存在，不操作
     * @param tableName       表名
     * @param contentValues   ContentValues
     * @param serverIdKeyName 服务器ID字段
     */
    public void update(String tableName, ContentValues contentValues, String serverIdKeyName){
        try{
            SQLiteDatabase db = getWritableDatabase();
            // Updates every row whose server id column equals the value in contentValues. When no
            // row matches, nothing changes and nothing is inserted. Failures are only logged.
            db.update(tableName,contentValues,serverIdKeyName + " = ?", new String[]{contentValues.getAsString(serverIdKeyName)});
        }catch (Exception e){
            LogUtils.logWarn(e.toString());
        }
    }

    private static final String FD_ID = "_id";
    private static final String[] ID = {FD_ID};
    private static final String QUERY_WHERE_PARAM = " = ? ";
    /**
     * Resolves to "_id = ? ", the selection updateOrInsert uses to update a single local row.
     */
    private static final String WHERE_ID = FD_ID + QUERY_WHERE_PARAM;

    /**
     * 解析模板缺省数据
     *
     * @param db          SQLiteDatabase
     * @param inputStream InputStream
     */
    private void parseTemplateDemoData(SQLiteDatabase db, InputStream inputStream) {
        synchronized (MenuDBHelper.class) {
            // Each line of the stream is executed as one complete statement, so the asset must
            // hold exactly one SQL statement per line.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                db.beginTransaction();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // An SQLException from a bad line is not caught here. It propagates after the
                    // finally block ends the transaction without success, rolling back every line
                    // already executed.
                    db.execSQL(line);
                }
                // Reached only after the whole stream was read. An IOException skips this call, so
                // endTransaction rolls back everything run so far.
                db.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
