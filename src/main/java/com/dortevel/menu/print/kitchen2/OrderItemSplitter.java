/*
 * Groups order items by dish category for kitchen printing. A single dish goes into the list for
 * its own category. A package is cloned once for each category found among its printable package
 * dishes, and each clone keeps only that category's dishes, so one package can appear in several
 * category lists. splitPkgDishes instead clones a package once per printable dish. Each clone has
 * its printable_pkg_dishes cleared and then refilled with the chosen dishes.
 */
package com.dortevel.menu.print.kitchen2;

import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点菜订单单品拆分器.
 */
public class OrderItemSplitter {

    /**
     * 根据传入的{@link MpSelfOrderItemBean}按分类拆分.
     * 单品按分类直接拆分，套餐根据分类拆分后放入可打印的套餐菜品集合
     *
     * @param items 点菜明细
     * @return 分类id到明细列表的映射
     */
    public static HashMap<String, ArrayList<MpSelfOrderItemBean>> splitByCategory(List<MpSelfOrderItemBean> items) {
        // Keys are category ids, and each list keeps items in input order; an empty input gives an
        // empty map.
        HashMap<String, ArrayList<MpSelfOrderItemBean>> result = new HashMap<>();
        for (MpSelfOrderItemBean item : items) {
            if (item.dish.isSingle()) {
                // 单品
                ArrayList<MpSelfOrderItemBean> group = result.get(item.dish.category.id);
                if (group == null) {
                    group = new ArrayList<>();
                    result.put(item.dish.category.id, group);
                }
                group.add(item);
            } else {
                // 套餐按菜品分类拆分
                HashMap<String, MpSelfOrderItemBean> pkgCategories = splitPkgDishesByCategory(item);
                for (String categoryId : pkgCategories.keySet()) {
                    ArrayList<MpSelfOrderItemBean> group = result.get(categoryId);
                    if (group == null) {
                        group = new ArrayList<>();
                        result.put(categoryId, group);
                    }
                    // Example: a package with a hot dish in category A and a drink in category B
                    // adds one clone to A's list and one clone to B's list.
                    group.add(pkgCategories.get(categoryId));
                }
            }
        }
        return result;
    }

    /**
     * 按菜品分类拆分套餐单品.
     *
     * @param pkg 套餐明细
     * @return 分类id到套餐明细的映射
     */
    private static HashMap<String, MpSelfOrderItemBean> splitPkgDishesByCategory(MpSelfOrderItemBean pkg) {
        // Keyed by base_info.category_id of each package dish; the first dish seen for a category
        // creates that category's clone.
        HashMap<String, MpSelfOrderItemBean> item_categories = new HashMap<>();
        for (ComOrderPkgDish pkgItem : pkg.printable_pkg_dishes) {
            MpSelfOrderItemBean categoryPkg = item_categories.get(pkgItem.base_info.category_id);
            if (categoryPkg == null) {
                categoryPkg = pkg.clone();
                categoryPkg.printable_pkg_dishes.clear();
            }
            categoryPkg.printable_pkg_dishes.add(pkgItem);
            // For later dishes of the same category this puts the same clone back, so it only
            // rewrites the entry with the same object.
            item_categories.put(pkgItem.base_info.category_id, categoryPkg);
        }
        return item_categories;
    }

    /**
     * 根据传入的{@link MpSelfOrderItemBean}中的pkg_dishes拆分.
     * 拆分为n个只包含1个套餐明细的{@link MpSelfOrderItemBean}
     *
     * @param pkg 套餐明细
     * @return 拆分后的明细列表
     */
    public static ArrayList<MpSelfOrderItemBean> splitPkgDishes(MpSelfOrderItemBean pkg) {

        // Example: a package with three printable dishes gives three clones holding one dish each;
        // a package with none gives an empty list.
        ArrayList<MpSelfOrderItemBean> pkgList = new ArrayList<>();
        for (ComOrderPkgDish pkgItem : pkg.printable_pkg_dishes) {
            MpSelfOrderItemBean item = pkg.clone();
            item.printable_pkg_dishes.clear();
            item.printable_pkg_dishes.add(pkgItem);
            pkgList.add(item);
        }
        return pkgList;
    }
}
