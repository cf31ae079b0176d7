/*
 * Groups dinner order items into print lists keyed by scheme string for CD and CP printing,
 * filtered by a NoteType. A single item must pass noteType.isNeedPrint and have a cached
 * DishPrintBean whose print type is 1. It is then added as the same object to each non-empty
 * scheme it names. A DISHSET item is split into one clone per scheme carrying only the contained
 * dishes routed there, and the clones are added to the result. Items of any other type are
 * ignored.
 */
package com.dortevel.menu.print.notetype;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.model.cache.print.DishPrintCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 针对CD,CP打印按方案分组打单工具类
 *
 */
public class NoteTypeCdCpGrouper {

    /**
     * 按CD打印方案分组
     */
    public static HashMap<String, List<OrderItemBean>> groupByCdScheme(NoteType noteType, List<OrderItemBean> orderItems) {
        // Keys are scheme strings, created only when something is added, so an empty or fully
        // filtered input gives an empty map.
        HashMap<String, List<OrderItemBean>> groupByScheme = new HashMap<String, List<OrderItemBean>>();
        for (OrderItemBean item : orderItems) {
            // 0: 单点, 1: 套菜
            if (item.type == DishBean.SINGLE) {
                // 需要打印的菜品，才加入考虑
                if (!noteType.isNeedPrint(item)) {
                    // Items the note type rejects are skipped before the cache lookup, so they
                    // reach no group even if they have print settings.
                    continue;
                }

                // 单点按打印方案分组
                DishPrintBean dishPrint = DishPrintCache.get(item.dish_id);
                if (dishPrint == null) {
                    // A single item without cached print settings is left out of every CD group
                    // rather than defaulted.
                    continue;
                }
                if (dishPrint.cd_print_type == 1) {
                    // Empty scheme fields are skipped by addToSchemeGroup. If two fields name the
                    // same scheme, the item is added to that list twice.
                    addToSchemeGroup(dishPrint.cd_scheme_1, groupByScheme, item);
                    addToSchemeGroup(dishPrint.cd_scheme_2, groupByScheme, item);
                    addToSchemeGroup(dishPrint.cd_scheme_3, groupByScheme, item);
                }
            } else if (item.type == DishBean.DISHSET) {
                // 套菜按打印方案分组
                HashMap<String, OrderItemBean> packageBySchemes = splitCdPackage(noteType, item);
                // The split map has at most one clone per scheme, so each package adds at most one
                // entry to any scheme list.
                for (String scheme : packageBySchemes.keySet()) {
                    addToSchemeGroup(scheme, groupByScheme, packageBySchemes.get(scheme));
                }
            }
        }
        return groupByScheme;
    }

    /**
     * 按CP打印方案分组
     */
    public static HashMap<String, List<OrderItemBean>> groupByCpScheme(NoteType noteType, List<OrderItemBean> orderItems) {
        HashMap<String, List<OrderItemBean>> groupByScheme = new HashMap<String, List<OrderItemBean>>();
        for (OrderItemBean item : orderItems) {
            // 0: 单点, 1: 套菜
            if (item.type == DishBean.SINGLE) {
                // 需要打印的菜品，才加入考虑
                if (!noteType.isNeedPrint(item)) {
                    continue;
                }

                // 单点按打印方案分组
                DishPrintBean dishPrint = DishPrintCache.get(item.dish_id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.cp_print_type == 1) {
                    // CP reads two scheme fields instead of CD's three; the filtering and
                    // duplicate rules are otherwise the same.
                    addToSchemeGroup(dishPrint.cp_scheme_1, groupByScheme, item);
                    addToSchemeGroup(dishPrint.cp_scheme_2, groupByScheme, item);
                }
            } else if (item.type == DishBean.DISHSET) {
                // 套菜按打印方案分组
                HashMap<String, OrderItemBean> packageBySchemes = splitCpPackage(noteType, item);
                for (String scheme : packageBySchemes.keySet()) {
                    addToSchemeGroup(scheme, groupByScheme, packageBySchemes.get(scheme));
                }
            }
        }
        return groupByScheme;
    }


    /**
     * Appends the item to its scheme's list, creating the list on first use. A null or empty
     * scheme and a null item are ignored.
     */
    private static void addToSchemeGroup(String scheme, HashMap<String, List<OrderItemBean>> groupByScheme, OrderItemBean orderItem) {
        if (TextUtils.isEmpty(scheme) || orderItem == null) {
            return;
        }
        List<OrderItemBean> dishes = groupByScheme.get(scheme);
        if (dishes == null) {
            dishes = new ArrayList<OrderItemBean>();
            groupByScheme.put(scheme, dishes);
        }
        dishes.add(orderItem);
    }

    private static HashMap<String, OrderItemBean> splitCdPackage(NoteType noteType, OrderItemBean packageOrder) {
        HashMap<String, OrderItemBean> packageBySchemes = new HashMap<String, OrderItemBean>();
        // Selected contained dishes, when present, are routed without the isNeedPrint check. Only
        // the default combos in the else branch are filtered by it. selectedDishes must be
        // non-null for size() to be called.
        if (packageOrder.selectedDishes.size() > 0) {
            // 有已选的包含菜时，按已选菜品分组
            for (OrderPkgDish pkgDish : packageOrder.selectedDishes) {
                DishPrintBean dishPrint = DishPrintCache.get(pkgDish.dish_id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.cd_print_type == 1) {
                    addDishToSchemeBean(dishPrint.cd_scheme_1, packageBySchemes, packageOrder, pkgDish);
                    addDishToSchemeBean(dishPrint.cd_scheme_2, packageBySchemes, packageOrder, pkgDish);
                    addDishToSchemeBean(dishPrint.cd_scheme_3, packageBySchemes, packageOrder, pkgDish);
                }
            }
        } else {
            // 否则，要按默认的包含菜分组
            for (OrderGroup pkgGroup : packageOrder.groups) {
                // groups is used only when nothing is selected, and must be non-null then; each
                // group's combos list is walked in order.
                for (OrderPkgDish pkgDish : pkgGroup.combos) {
                    // 不需要打印的，不考虑
                    if (!noteType.isNeedPrint(pkgDish)) {
                        // A default combo the note type rejects is skipped before any cache lookup
                        // or routing.
                        continue;
                    }

                    DishPrintBean dishPrint = DishPrintCache.get(pkgDish.dish_id);
                    if (dishPrint == null) {
                        continue;
                    }
                    if (dishPrint.cd_print_type == 1) {
                        // A contained dish with print type 1 may go to up to three scheme clones,
                        // one per distinct non-empty scheme field.
                        addDishToSchemeBean(dishPrint.cd_scheme_1, packageBySchemes, packageOrder, pkgDish);
                        addDishToSchemeBean(dishPrint.cd_scheme_2, packageBySchemes, packageOrder, pkgDish);
                        addDishToSchemeBean(dishPrint.cd_scheme_3, packageBySchemes, packageOrder, pkgDish);
                    }
                }
            }
        }
        return packageBySchemes;
    }

    /**
     * Same selection rules as splitCdPackage, but routing uses the two CP scheme fields.
     */
    private static HashMap<String, OrderItemBean> splitCpPackage(NoteType noteType, OrderItemBean packageOrder) {
        HashMap<String, OrderItemBean> packageBySchemes = new HashMap<String, OrderItemBean>();
        if (packageOrder.selectedDishes.size() > 0) {
            // 有已选的包含菜时，按已选菜品分组
            for (OrderPkgDish pkgDish : packageOrder.selectedDishes) {
                DishPrintBean dishPrint = DishPrintCache.get(pkgDish.dish_id);
                if (dishPrint == null) {
                    continue;
                }
                if (dishPrint.cp_print_type == 1) {
                    addDishToSchemeBean(dishPrint.cp_scheme_1, packageBySchemes, packageOrder, pkgDish);
                    addDishToSchemeBean(dishPrint.cp_scheme_2, packageBySchemes, packageOrder, pkgDish);
                }
            }
        } else {
            // 否则，要按默认的包含菜分组
            for (OrderGroup pkgGroup : packageOrder.groups) {
                for (OrderPkgDish pkgDish : pkgGroup.combos) {
                    // 不需要打印的，不考虑
                    if (!noteType.isNeedPrint(pkgDish)) {
                        continue;
                    }

                    DishPrintBean dishPrint = DishPrintCache.get(pkgDish.dish_id);
                    if (dishPrint == null) {
                        continue;
                    }
                    if (dishPrint.cp_print_type == 1) {
                        addDishToSchemeBean(dishPrint.cp_scheme_1, packageBySchemes, packageOrder, pkgDish);
                        addDishToSchemeBean(dishPrint.cp_scheme_2, packageBySchemes, packageOrder, pkgDish);
                    }
                }
            }
        }
        return packageBySchemes;
    }

    /**
     * Keeps one clone of the package per scheme and collects the contained dishes routed to it.
     * For example, dishes P (scheme "K1") and Q (schemes "K1" and "K2") give clone "K1" holding
     * [P, Q] and clone "K2" holding [Q].
     */
    private static void addDishToSchemeBean(String scheme, HashMap<String, OrderItemBean> dishesByScheme,
                                            OrderItemBean packageOrder, OrderPkgDish pkgDish) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        OrderItemBean packageDishes = dishesByScheme.get(scheme);
        if (packageDishes == null) {
            // 包含菜放到与套菜一同打印
            packageDishes = packageOrder.clone();
            dishesByScheme.put(scheme, packageDishes);
            // The clone's list is replaced with a fresh one, so it holds only this scheme's
            // dishes. The adds below also never land in the selectedDishes list the split methods
            // may be iterating.
            packageDishes.selectedDishes = new ArrayList<OrderPkgDish>();
        }
        packageDishes.selectedDishes.add(pkgDish);
    }
}
