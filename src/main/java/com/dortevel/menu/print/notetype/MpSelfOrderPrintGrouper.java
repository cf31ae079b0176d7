/*
 * Splits self-service order items into print groups keyed by scheme string, for three print kinds:
 * CD, CP and label. Each public method walks the items once. A single dish is looked up in
 * DishPrintCache, and when its print type for that kind is 1, the same item object is added to the
 * list of each non-empty scheme it names. A package item is first split by the matching private
 * split method into one clone per scheme, each holding only the contained dishes routed there, and
 * those clones are then added to the result lists. Items with no cache entry, or a print type
 * other than 1, appear in no list.
 */
package com.dortevel.menu.print.notetype;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.model.cache.print.DishPrintCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MpSelfOrderPrintGrouper {

    /**
     * 按CD打印方案分组
     */
    public static HashMap<String, List<MpSelfOrderItemBean>> groupSelfOrderByCdScheme(
            List<MpSelfOrderItemBean> selfOrderItems) {
        // The map is filled lazily, so a scheme appears as a key only if at least one item or
        // package clone lands in it; an empty input list gives an empty map.
        HashMap<String, List<MpSelfOrderItemBean>> groupByScheme = new HashMap<String, List<MpSelfOrderItemBean>>();
        for (MpSelfOrderItemBean selfOrderItem : selfOrderItems) {
            // Any item for which isSingle() is false is handled as a package and split by its
            // contained dishes instead of its own print settings.
            if (selfOrderItem.dish.isSingle()) {
                DishPrintBean dishPrint = DishPrintCache.get(selfOrderItem.dish.id);
                if (dishPrint == null) {
                    // A single dish with no cached print settings is dropped from all CD groups
                    // rather than given a default scheme.
                    continue;
                }
                // 单点按打印方案分组
                if (dishPrint.cd_print_type == 1) {
                    // Each of the three scheme fields is tried independently, and empty ones are
                    // skipped by addToSelfOrderGroup. If two fields hold the same string, the item
                    // is added to that list twice. For example, cd_scheme_1 "A", cd_scheme_2 "A"
                    // and an empty cd_scheme_3 put the item into list "A" twice and into no other
                    // list.
                    addToSelfOrderGroup(groupByScheme, dishPrint.cd_scheme_1, selfOrderItem);
                    addToSelfOrderGroup(groupByScheme, dishPrint.cd_scheme_2, selfOrderItem);
                    addToSelfOrderGroup(groupByScheme, dishPrint.cd_scheme_3, selfOrderItem);
                }
            } else {
                // 套菜按打印方案分组
                HashMap<String, MpSelfOrderItemBean> packageBySchemes = splitCdPackage(selfOrderItem);
                for (String scheme : packageBySchemes.keySet()) {
                    addToSelfOrderGroup(groupByScheme, scheme, packageBySchemes.get(scheme));
                }
            }
        }
        return groupByScheme;
    }

    /**
     * 按CP打印方案分组
     */
    public static HashMap<String, List<MpSelfOrderItemBean>> groupSelfOrderByCpScheme(
            List<MpSelfOrderItemBean> selfOrderItems) {
        HashMap<String, List<MpSelfOrderItemBean>> groupByScheme = new HashMap<String, List<MpSelfOrderItemBean>>();
        for (MpSelfOrderItemBean selfOrderItem : selfOrderItems) {
            if (selfOrderItem.dish.isSingle()) {
                // 单点按打印方案分组
                DishPrintBean dishPrint = DishPrintCache.get(selfOrderItem.dish.id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.cp_print_type == 1) {
                    // CP routing reads only two scheme fields, where CD reads three; the skip and
                    // duplicate rules are the same.
                    addToSelfOrderGroup(groupByScheme, dishPrint.cp_scheme_1, selfOrderItem);
                    addToSelfOrderGroup(groupByScheme, dishPrint.cp_scheme_2, selfOrderItem);
                }
            } else {
                // 套菜按打印方案分组
                HashMap<String, MpSelfOrderItemBean> packageBySchemes = splitCpPackage(selfOrderItem);
                for (String scheme : packageBySchemes.keySet()) {
                    addToSelfOrderGroup(groupByScheme, scheme, packageBySchemes.get(scheme));
                }
            }
        }
        return groupByScheme;
    }

    /**
     * 按标签打印方案分组
     */
    public static HashMap<String, List<MpSelfOrderItemBean>> groupSelfOrderByLabelScheme(
            List<MpSelfOrderItemBean> selfOrderItems) {
        HashMap<String, List<MpSelfOrderItemBean>> groupByScheme = new HashMap<String, List<MpSelfOrderItemBean>>();
        for (MpSelfOrderItemBean selfOrderItem : selfOrderItems) {
            if (selfOrderItem.dish.isSingle()) {
                // 单点按打印方案分组
                DishPrintBean dishPrint = DishPrintCache.get(selfOrderItem.dish.id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.label_print_type == 1) {
                    // Label routing reads a single scheme field, so a single dish lands in at most
                    // one label list.
                    addToSelfOrderGroup(groupByScheme, dishPrint.label_scheme_1, selfOrderItem);
                }
            } else {
                // 套菜按打印方案分组
                HashMap<String, MpSelfOrderItemBean> packageBySchemes = splitLabelPackage(selfOrderItem);
                for (String scheme : packageBySchemes.keySet()) {
                    addToSelfOrderGroup(groupByScheme, scheme, packageBySchemes.get(scheme));
                }
            }
        }
        return groupByScheme;
    }

    /**
     * Chooses the contained dishes to route: printable_pkg_dishes when it is non-empty, otherwise
     * every combo in every group. printable_pkg_dishes must be non-null because size() is called
     * on it. Each chosen dish with print type 1 is routed to up to three scheme clones. Example:
     * dish X with schemes "A" and "", and dish Y with "A" and "B", yield clone "A" holding [X, Y]
     * and clone "B" holding [Y].
     */
    private static HashMap<String, MpSelfOrderItemBean> splitCdPackage(MpSelfOrderItemBean selfOrderPackage) {
        HashMap<String, MpSelfOrderItemBean> packageBySchemes = new HashMap<String, MpSelfOrderItemBean>();
        if (selfOrderPackage.printable_pkg_dishes.size() > 0) {
            // 有可打印的包含菜时，按这些菜品分组
            for (ComOrderPkgDish pkgDish : selfOrderPackage.printable_pkg_dishes) {
                // Package contents are looked up by the contained dish id, not the package's own
                // id, so the package itself needs no print settings of its own.
                DishPrintBean dishPrint = DishPrintCache.get(pkgDish.base_info.dish_id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.cd_print_type == 1) {
                    addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cd_scheme_1, selfOrderPackage, pkgDish);
                    addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cd_scheme_2, selfOrderPackage, pkgDish);
                    addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cd_scheme_3, selfOrderPackage, pkgDish);
                }
            }
        } else {
            // 否则，要按默认的包含菜分组
            assert selfOrderPackage.groups != null;
            // groups must be non-null here. The assert above only fires when assertions are
            // enabled; otherwise the loop throws NullPointerException.
            for (ComOrderGroup pkgGroup : selfOrderPackage.groups) {
                for (ComOrderPkgDish pkgDish : pkgGroup.combos) {
                    DishPrintBean dishPrint = DishPrintCache.get(pkgDish.base_info.dish_id);
                    if (dishPrint == null) {
                        continue;
                    }
                    if (dishPrint.cd_print_type == 1) {
                        addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cd_scheme_1, selfOrderPackage, pkgDish);
                        addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cd_scheme_2, selfOrderPackage, pkgDish);
                        addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cd_scheme_3, selfOrderPackage, pkgDish);
                    }
                }
            }
        }
        return packageBySchemes;
    }

    /**
     * Same selection and routing as splitCdPackage, but against the two CP scheme fields.
     */
    private static HashMap<String, MpSelfOrderItemBean> splitCpPackage(MpSelfOrderItemBean selfOrderPackage) {
        HashMap<String, MpSelfOrderItemBean> packageBySchemes = new HashMap<String, MpSelfOrderItemBean>();
        if (selfOrderPackage.printable_pkg_dishes.size() > 0) {
            // 有可打印的包含菜时，按这些菜品分组
            for (ComOrderPkgDish pkgDish : selfOrderPackage.printable_pkg_dishes) {
                DishPrintBean dishPrint = DishPrintCache.get(pkgDish.base_info.dish_id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.cp_print_type == 1) {
                    addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cp_scheme_1, selfOrderPackage, pkgDish);
                    addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cp_scheme_2, selfOrderPackage, pkgDish);
                }
            }
        } else {
            // 否则，要按默认的包含菜分组
            assert selfOrderPackage.groups != null;
            for (ComOrderGroup pkgGroup : selfOrderPackage.groups) {
                for (ComOrderPkgDish pkgDish : pkgGroup.combos) {
                    DishPrintBean dishPrint = DishPrintCache.get(pkgDish.base_info.dish_id);
                    if (dishPrint == null) {
                        continue;
                    }
                    if (dishPrint.cp_print_type == 1) {
                        addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cp_scheme_1, selfOrderPackage, pkgDish);
                        addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.cp_scheme_2, selfOrderPackage, pkgDish);
                    }
                }
            }
        }
        return packageBySchemes;
    }

    /**
     * Same selection and routing as splitCdPackage, but against the one label scheme field, so
     * each contained dish goes to at most one clone.
     */
    private static HashMap<String, MpSelfOrderItemBean> splitLabelPackage(MpSelfOrderItemBean selfOrderPackage) {
        HashMap<String, MpSelfOrderItemBean> packageBySchemes = new HashMap<String, MpSelfOrderItemBean>();
        if (selfOrderPackage.printable_pkg_dishes.size() > 0) {
            // 有可打印的包含菜时，按这些菜品分组
            for (ComOrderPkgDish pkgDish : selfOrderPackage.printable_pkg_dishes) {
                DishPrintBean dishPrint = DishPrintCache.get(pkgDish.base_info.dish_id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.label_print_type == 1) {
                    addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.label_scheme_1, selfOrderPackage, pkgDish);
                }
            }
        } else {
            // 否则，要按默认的包含菜分组
            assert selfOrderPackage.groups != null;
            for (ComOrderGroup pkgGroup : selfOrderPackage.groups) {
                for (ComOrderPkgDish pkgDish : pkgGroup.combos) {
                    DishPrintBean dishPrint = DishPrintCache.get(pkgDish.base_info.dish_id);
                    if (dishPrint == null) {
                        continue;
                    }
                    if (dishPrint.label_print_type == 1) {
                        addPkgDishToSelfOrderGroup(packageBySchemes, dishPrint.label_scheme_1, selfOrderPackage, pkgDish);
                    }
                }
            }
        }
        return packageBySchemes;
    }


    /**
     * Appends the item to the list for its scheme, creating that list on first use. A null or
     * empty scheme and a null item are ignored.
     */
    private static void addToSelfOrderGroup(HashMap<String, List<MpSelfOrderItemBean>> groupByScheme, String scheme,
                                            MpSelfOrderItemBean selfOrderItem) {
        if (TextUtils.isEmpty(scheme) || selfOrderItem == null) {
            return;
        }
        List<MpSelfOrderItemBean> dishes = groupByScheme.get(scheme);
        if (dishes == null) {
            dishes = new ArrayList<MpSelfOrderItemBean>();
            groupByScheme.put(scheme, dishes);
        }
        dishes.add(selfOrderItem);
    }

    /**
     * Builds one package clone per scheme and appends the contained dish to that clone's
     * printable_pkg_dishes. An empty scheme is ignored.
     */
    private static void addPkgDishToSelfOrderGroup(HashMap<String, MpSelfOrderItemBean> packageBySchemes,
                                                   String scheme, MpSelfOrderItemBean selfOrderPackage, ComOrderPkgDish orderPkgDish) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        MpSelfOrderItemBean shemeSelfOrderPackage = packageBySchemes.get(scheme);
        if (shemeSelfOrderPackage == null) {
            // 包含菜放到与套菜一同打印
            shemeSelfOrderPackage = selfOrderPackage.clone();
            packageBySchemes.put(scheme, shemeSelfOrderPackage);
            // The clone's dish list is replaced with a fresh list, so the adds below never touch
            // the list the split methods may be iterating. The clone starts empty and then holds
            // only the dishes routed to this scheme.
            shemeSelfOrderPackage.printable_pkg_dishes = new ArrayList<>();
        }
        shemeSelfOrderPackage.printable_pkg_dishes.add(orderPkgDish);
    }
}
