/*
 * Rebuilds the app's static in-memory caches from the menu database on a background thread. The
 * caches cover categories, units, dishes, cook way types, cook ways, table areas, dish print
 * settings and staff. Each section reads its rows through the matching DBUtils query, clears its
 * cache and then adds each row. For categories, dishes and cook ways, the demo rows are then added
 * through a separate cache method. All queries share the one MenuDBHelper passed in.
 */
package com.dortevel.menu.service.init;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.CookWayDBUtils;
import com.dortevel.menu.dao.utils.CookWayTypeDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;
import com.dortevel.menu.model.cache.print.DishPrintCache;
import com.dortevel.menu.model.cache.staff.StaffCache;
import com.dortevel.menu.model.cache.table.AreaCache;

import java.util.ArrayList;

/**
 * 初始化缓存服务
 */
public class InitCacheTask extends Thread {

  private MenuDBHelper dbHelper;

  public InitCacheTask(MenuDBHelper dbHelper) {
    super("InitCacheTask");
    this.dbHelper = dbHelper;
  }

  @Override
  public void run() {
    super.run();
    loadAllCaches();
  }

  /**
   * Can be called directly to reload on the calling thread, or through start() to run it on this
   * thread.
   */
  public void loadAllCaches() {
    //载入分类缓存
    ArrayList<CategoryBean> categoryList = CategoryDBUtils.query(dbHelper);
    // Querying before clearing keeps the old entries in place while the database read runs; the
    // cache is then refilled from the query result.
    CategoryCache.clear();
    for (CategoryBean categoryBean : categoryList) {
      CategoryCache.addCategory(categoryBean);
    }

    //载入默认菜样缓存
    ArrayList<CategoryBean> demoList = CategoryDBUtils.queryDemo(dbHelper);
    // Demo categories are added through cacheCategory after the clear and the normal rows. Running
    // this step before the clear would drop them, because the category cache is not cleared again.
    for (CategoryBean demo : demoList) {
      CategoryCache.cacheCategory(demo);
    }

    //载入单位缓存
    ArrayList<UnitBean> unitList = UnitDBUtils.query(dbHelper);
    UnitCache.clear();
    for (UnitBean unitBean : unitList) {
      UnitCache.addUnit(unitBean);
    }

    //载入菜品缓存
    ArrayList<DishBean> dishList = DishDBUtils.query(dbHelper);
    DishCache.clear();
    for (DishBean dishBean : dishList) {
      DishCache.addDish(dishBean);
    }

    //载入默认菜品缓存
    ArrayList<DishBean> demoDishList = DishDBUtils.queryDemo(dbHelper);
    // Demo dishes follow the same rule: they are added only after the dish cache has been cleared
    // and refilled.
    for (DishBean demoDishBean : demoDishList) {
      DishCache.cacheDish(demoDishBean);
    }


    //载入做法类别缓存
    ArrayList<CookWayTypeBean> cookWayTypeList = CookWayTypeDBUtils.query(dbHelper);
    CookWayTypeCache.clear();
    for (CookWayTypeBean cookWayTypeBean : cookWayTypeList) {
      CookWayTypeCache.addCookWayType(cookWayTypeBean);
    }

    //载入做法缓存
    ArrayList<CookWayBean> cookWayList = CookWayDBUtils.query(dbHelper);
    CookWayCache.clear();
    for (CookWayBean cookWayBean : cookWayList) {
      CookWayCache.addCookWay(cookWayBean);
    }

    // Demo cook ways are added after the cook way cache is cleared and filled, in the same order
    // as categories and dishes.
    ArrayList<CookWayBean> demoCookWayList = CookWayDBUtils.queryDemo(dbHelper);
    for (CookWayBean demoCookWayBean : demoCookWayList) {
      CookWayCache.cacheCookWay(demoCookWayBean);
    }

    // Areas, print settings and staff have no demo rows, so each is a plain clear-and-refill.
    ArrayList<AreaBean> areaBeanArrayList = TableDBUtils.queryAllArea(dbHelper);
    AreaCache.clear();
    for (AreaBean itemAreaBean : areaBeanArrayList) {
      AreaCache.add(itemAreaBean);
    }

    ArrayList<DishPrintBean> printList = DishPrintDBUtils.queryAll(dbHelper);
    DishPrintCache.clear();
    for (DishPrintBean dishPrint : printList) {
      DishPrintCache.add(dishPrint);
    }

    ArrayList<StaffBean> staffList = StaffDBUtils.queryAllStaff(dbHelper);
    StaffCache.clear();
    for (StaffBean staffBean : staffList) {
      StaffCache.add(staffBean);
    }

  }
}
