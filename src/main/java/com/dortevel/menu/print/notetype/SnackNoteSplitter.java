/*
 * Splits one snack order into sub-orders keyed by scheme id, each a cloned order header holding
 * only what that scheme should print. Each public split method reads one set of fields from the
 * dish's DishPrintCache entry. A single item goes whole to each non-empty scheme of its dish. A
 * package item is first cut by a helper into one trimmed item copy per scheme, holding only the
 * combo dishes routed there. Both paths end in addItemToOrder, which fills the result map;
 * addComboToGroup builds the trimmed copies.
 */
package com.dortevel.menu.print.notetype;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderGroup;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.model.cache.print.DishPrintCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快餐单拆分类。
 *
 */
public class SnackNoteSplitter {

    // 切单
    public static HashMap<String, SnackOrderDetailBean> splitByCdScheme(SnackOrderDetailBean order) {
        // Entries are created lazily by addItemToOrder, so an order with nothing printable yields
        // an empty map, not null.
        HashMap<String, SnackOrderDetailBean> tmpHashMap = new HashMap<String, SnackOrderDetailBean>();

        for (SnackOrderItemBean item : order.items) {
            if (item.isSingle()) {
                DishPrintBean dishPrint = DishPrintCache.get(item.dish_id);

                // A dish missing from the cache, or whose cd_print_type is not 1, is left out.
                // With cd_scheme_1 "A", cd_scheme_2 "B" and cd_scheme_3 empty, the same item
                // object lands in sub-orders A and B. If two scheme fields hold the same id, it is
                // added to that sub-order twice.
                if (dishPrint != null && dishPrint.cd_print_type == 1) {
                    addItemToOrder(dishPrint.cd_scheme_1, order, tmpHashMap, item);
                    addItemToOrder(dishPrint.cd_scheme_2, order, tmpHashMap, item);
                    addItemToOrder(dishPrint.cd_scheme_3, order, tmpHashMap, item);
                }

            } else {
                // Each scheme gets its own trimmed copy, so the undefined HashMap key order does
                // not change any sub-order's contents. Within a sub-order, items keep their order
                // from order.items.
                HashMap<String, SnackOrderItemBean> schemeAndCombos = cdSchemeCombos(item);

                for (String schemeId : schemeAndCombos.keySet()) {
                    addItemToOrder(schemeId, order, tmpHashMap, schemeAndCombos.get(schemeId));
                }
            }
        }

        return tmpHashMap;
    }

    // 切配
    public static HashMap<String, SnackOrderDetailBean> splitByCpScheme(SnackOrderDetailBean order) {
        HashMap<String, SnackOrderDetailBean> tmpHashMap = new HashMap<String, SnackOrderDetailBean>();

        for (SnackOrderItemBean item : order.items) {
            if (item.isSingle()) {
                DishPrintBean dishPrint = DishPrintCache.get(item.dish_id);

                if (dishPrint != null && dishPrint.cp_print_type == 1) {
                    addItemToOrder(dishPrint.cp_scheme_1, order, tmpHashMap, item);
                    addItemToOrder(dishPrint.cp_scheme_2, order, tmpHashMap, item);
                }

            } else {
                HashMap<String, SnackOrderItemBean> schemeAndCombos = cpSchemeCombos(item);

                for (String schemeId : schemeAndCombos.keySet()) {
                    addItemToOrder(schemeId, order, tmpHashMap, schemeAndCombos.get(schemeId));
                }
            }
        }

        return tmpHashMap;
    }

    // 标签
    public static HashMap<String, SnackOrderDetailBean> splitByLabelScheme(SnackOrderDetailBean order) {
        HashMap<String, SnackOrderDetailBean> tmpHashMap = new HashMap<String, SnackOrderDetailBean>();

        for (SnackOrderItemBean item : order.items) {
            if (item.isSingle()) {
                DishPrintBean dishPrint = DishPrintCache.get(item.dish_id);

                if (dishPrint != null && dishPrint.label_print_type == 1) {
                    // Only one label scheme field exists, so a single item reaches at most one
                    // label sub-order.
                    addItemToOrder(dishPrint.label_scheme_1, order, tmpHashMap, item);
                }

            } else {
                HashMap<String, SnackOrderItemBean> schemeAndCombos = labelSchemeCombos(item);

                for (String schemeId : schemeAndCombos.keySet()) {
                    addItemToOrder(schemeId, order, tmpHashMap, schemeAndCombos.get(schemeId));
                }
            }
        }

        return tmpHashMap;
    }

    // {@link #splitByCdScheme(SnackOrderDetailBean)}
    private static HashMap<String, SnackOrderItemBean> cdSchemeCombos(SnackOrderItemBean item) {
        HashMap<String, SnackOrderItemBean> tmpHashMap = new HashMap<String, SnackOrderItemBean>();

        for (SnackOrderGroup group : item.groups) {
            for (SnackOrderPkgDish combo : group.combos) {
                DishPrintBean dishPrint = DishPrintCache.get(combo.dish_id);

                // Routing is per combo dish, so one package can be spread over several schemes. A
                // combo without print settings or with cd_print_type other than 1 is dropped, and
                // a package with no such combos adds nothing.
                if (dishPrint != null && dishPrint.cd_print_type == 1) {
                    addComboToGroup(dishPrint.cd_scheme_1, tmpHashMap, item, group, combo);
                    addComboToGroup(dishPrint.cd_scheme_2, tmpHashMap, item, group, combo);
                    addComboToGroup(dishPrint.cd_scheme_3, tmpHashMap, item, group, combo);
                }
            }
        }

        return tmpHashMap;
    }

    // {@link #splitByCpScheme(SnackOrderDetailBean)}
    private static HashMap<String, SnackOrderItemBean> cpSchemeCombos(SnackOrderItemBean item) {
        HashMap<String, SnackOrderItemBean> tmpHashMap = new HashMap<String, SnackOrderItemBean>();

        for (SnackOrderGroup group : item.groups) {
            for (SnackOrderPkgDish combo : group.combos) {
                DishPrintBean dishPrint = DishPrintCache.get(combo.dish_id);

                if (dishPrint != null && dishPrint.cp_print_type == 1) {
                    addComboToGroup(dishPrint.cp_scheme_1, tmpHashMap, item, group, combo);
                    addComboToGroup(dishPrint.cp_scheme_2, tmpHashMap, item, group, combo);
                }
            }
        }

        return tmpHashMap;
    }

    // {@link #splitByLabelScheme(SnackOrderDetailBean)}
    private static HashMap<String, SnackOrderItemBean> labelSchemeCombos(SnackOrderItemBean item) {
        HashMap<String, SnackOrderItemBean> tmpHashMap = new HashMap<String, SnackOrderItemBean>();

        for (SnackOrderGroup group : item.groups) {
            for (SnackOrderPkgDish combo : group.combos) {
                DishPrintBean dishPrint = DishPrintCache.get(combo.dish_id);

                if (dishPrint != null && dishPrint.label_print_type == 1) {
                    addComboToGroup(dishPrint.label_scheme_1, tmpHashMap, item, group, combo);
                }
            }
        }

        return tmpHashMap;
    }

    /**
     * Finds or creates the sub-order for schemeId and appends item to it. A null or empty scheme
     * id, or a null item, is ignored, which is how unset scheme fields are skipped.
     */
    private static void addItemToOrder(String schemeId, SnackOrderDetailBean order, HashMap<String, SnackOrderDetailBean> tmpHashMap,
            SnackOrderItemBean item) {
        if (TextUtils.isEmpty(schemeId) || item == null) {
            return;
        }

        SnackOrderDetailBean tmpOrder = tmpHashMap.get(schemeId);

        if (tmpOrder == null) {
            // The first item for a scheme clones the source order to keep its header data, then
            // swaps in a fresh list so the source items are not carried over.
            tmpOrder = order.clone();
            tmpOrder.items = new ArrayList<SnackOrderItemBean>();
            tmpHashMap.put(schemeId, tmpOrder);
        }

        tmpOrder.items.add(item);
    }
    
    /**
     * Appends combo under the matching group of this scheme's copy of item, creating the item copy
     * and the group copy on first use.
     */
    private static void addComboToGroup(String schemeId, HashMap<String, SnackOrderItemBean> tmpHashMap, SnackOrderItemBean item, SnackOrderGroup group,
            SnackOrderPkgDish combo) {
        if (TextUtils.isEmpty(schemeId)) {
            return;
        }

        SnackOrderItemBean tmpItem = tmpHashMap.get(schemeId);

        if (tmpItem == null) {
            tmpItem = item.clone();
            tmpHashMap.put(schemeId, tmpItem);
            // A new copy starts with no groups; they are added back only as combos arrive.
            tmpItem.groups.clear();
        }

        SnackOrderGroup tmpGroup = null;

        // Matching by group_id lets combos of one group routed to the same scheme share one group
        // copy, in visiting order.
        for (SnackOrderGroup g : tmpItem.groups) {
            if (g.group_id == group.group_id) {
                tmpGroup = g;
                break;
            }
        }

        if (tmpGroup == null) {
            tmpGroup = group.clone();
            tmpGroup.combos.clear();
            tmpItem.groups.add(tmpGroup);
        }

        tmpGroup.combos.add(combo);
    }
}
