/*
 * Splits one takeout order into sub-orders keyed by scheme id, each a cloned order whose item list
 * holds only what that scheme prints. An item counts as single when item.dish.type equals
 * DishBean.SINGLE and is looked up by item.dish.id. Any other item is split by combo dish, looked
 * up through combo.base_info.dish_id, into trimmed per-scheme item copies. Those copies are then
 * filed like single items. addItemToOrder fills the result map, and addComboToGroup builds the
 * per-scheme copies group by group.
 */
package com.dortevel.menu.print.notetype;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.business.common.order.ComOrderGroup;
import com.dortevel.menu.bean.business.common.order.ComOrderPkgDish;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderItemBean;
import com.dortevel.menu.model.cache.print.DishPrintCache;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

/**
 * 外卖单拆分类。
 * 
 * 
 */
public class TakeoutNoteSplitter {

    // 切单
    public static HashMap<String, TakeoutOrderBean> splitByCdScheme(TakeoutOrderBean order) {
        // Holds one sub-order per scheme id that received at least one item; it stays empty if no
        // item is routed anywhere.
        HashMap<String, TakeoutOrderBean> tmpHashMap = new HashMap<String, TakeoutOrderBean>();

        for (TakeoutOrderItemBean item : order.items) {
            if (item.dish.type == DishBean.SINGLE) {
                DishPrintBean dishPrint = DishPrintCache.get(item.dish.id);

                // Print type 1 enables routing. A single dish with scheme fields "X", "X" and "Y"
                // is added twice to sub-order X and once to Y, because addItemToOrder does not
                // check for duplicates.
                if (dishPrint != null && dishPrint.cd_print_type == 1) {
                    addItemToOrder(dishPrint.cd_scheme_1, order, tmpHashMap, item);
                    addItemToOrder(dishPrint.cd_scheme_2, order, tmpHashMap, item);
                    addItemToOrder(dishPrint.cd_scheme_3, order, tmpHashMap, item);
                }

            } else {
                // Each value already holds only the combos for its scheme, so the item is filed
                // under that key alone.
                HashMap<String, TakeoutOrderItemBean> schemeAndCombos = cdSchemeCombos(item);

                for (String schemeId : schemeAndCombos.keySet()) {
                    addItemToOrder(schemeId, order, tmpHashMap, schemeAndCombos.get(schemeId));
                }
            }
        }

        return tmpHashMap;
    }

    // 切配
    public static HashMap<String, TakeoutOrderBean> splitByCpScheme(TakeoutOrderBean order) {
        HashMap<String, TakeoutOrderBean> tmpHashMap = new HashMap<String, TakeoutOrderBean>();

        for (TakeoutOrderItemBean item : order.items) {
            if (item.dish.type == DishBean.SINGLE) {
                DishPrintBean dishPrint = DishPrintCache.get(item.dish.id);

                if (dishPrint != null && dishPrint.cp_print_type == 1) {
                    addItemToOrder(dishPrint.cp_scheme_1, order, tmpHashMap, item);
                    addItemToOrder(dishPrint.cp_scheme_2, order, tmpHashMap, item);
                }

            } else {
                HashMap<String, TakeoutOrderItemBean> schemeAndCombos = cpSchemeCombos(item);

                for (String schemeId : schemeAndCombos.keySet()) {
                    addItemToOrder(schemeId, order, tmpHashMap, schemeAndCombos.get(schemeId));
                }
            }
        }

        return tmpHashMap;
    }

    // 标签
    public static HashMap<String, TakeoutOrderBean> splitByLabelScheme(TakeoutOrderBean order) {
        HashMap<String, TakeoutOrderBean> tmpHashMap = new HashMap<String, TakeoutOrderBean>();

        for (TakeoutOrderItemBean item : order.items) {
            if (item.dish.type == DishBean.SINGLE) {
                DishPrintBean dishPrint = DishPrintCache.get(item.dish.id);

                // A single dish routes to at most one label sub-order here.
                if (dishPrint != null && dishPrint.label_print_type == 1) {
                    addItemToOrder(dishPrint.label_scheme_1, order, tmpHashMap, item);
                }

            } else {
                HashMap<String, TakeoutOrderItemBean> schemeAndCombos = labelSchemeCombos(item);

                for (String schemeId : schemeAndCombos.keySet()) {
                    addItemToOrder(schemeId, order, tmpHashMap, schemeAndCombos.get(schemeId));
                }
            }
        }

        return tmpHashMap;
    }

    // {@link #splitByCdScheme(TakeoutOrderBean)}
    private static HashMap<String, TakeoutOrderItemBean> cdSchemeCombos(TakeoutOrderItemBean item) {
        HashMap<String, TakeoutOrderItemBean> tmpHashMap = new HashMap<String, TakeoutOrderItemBean>();

        for (ComOrderGroup group : item.groups) {
            for (ComOrderPkgDish combo : group.combos) {
                DishPrintBean dishPrint = DishPrintCache.get(combo.base_info.dish_id);

                // Each qualifying combo is copied into every non-empty scheme of its dish. Other
                // combos in the same package are routed on their own settings, so one package can
                // produce several partial items.
                if (dishPrint != null && dishPrint.cd_print_type == 1) {
                    addComboToGroup(dishPrint.cd_scheme_1, tmpHashMap, item, group, combo);
                    addComboToGroup(dishPrint.cd_scheme_2, tmpHashMap, item, group, combo);
                    addComboToGroup(dishPrint.cd_scheme_3, tmpHashMap, item, group, combo);
                }
            }
        }

        return tmpHashMap;
    }

    // {@link #splitByCpScheme(TakeoutOrderBean)}
    private static HashMap<String, TakeoutOrderItemBean> cpSchemeCombos(TakeoutOrderItemBean item) {
        // junit's assertNotNull throws AssertionFailedError when groups is null, before the loop
        // would dereference it. The cd and label helpers iterate groups without this check.
        Assert.assertNotNull(item.groups);
        HashMap<String, TakeoutOrderItemBean> tmpHashMap = new HashMap<String, TakeoutOrderItemBean>();

        for (ComOrderGroup group : item.groups) {
            for (ComOrderPkgDish combo : group.combos) {
                DishPrintBean dishPrint = DishPrintCache.get(combo.base_info.dish_id);

                if (dishPrint != null && dishPrint.cp_print_type == 1) {
                    addComboToGroup(dishPrint.cp_scheme_1, tmpHashMap, item, group, combo);
                    addComboToGroup(dishPrint.cp_scheme_2, tmpHashMap, item, group, combo);
                }
            }
        }

        return tmpHashMap;
    }

    // {@link #splitByLabelScheme(TakeoutOrderBean)}
    private static HashMap<String, TakeoutOrderItemBean> labelSchemeCombos(TakeoutOrderItemBean item) {
        HashMap<String, TakeoutOrderItemBean> tmpHashMap = new HashMap<String, TakeoutOrderItemBean>();

        for (ComOrderGroup group : item.groups) {
            for (ComOrderPkgDish combo : group.combos) {
                DishPrintBean dishPrint = DishPrintCache.get(combo.base_info.dish_id);

                if (dishPrint != null && dishPrint.label_print_type == 1) {
                    addComboToGroup(dishPrint.label_scheme_1, tmpHashMap, item, group, combo);
                }
            }
        }

        return tmpHashMap;
    }

    /**
     * Empty scheme ids and null items are skipped, so unset scheme fields add nothing.
     */
    private static void addItemToOrder(String schemeId, TakeoutOrderBean order, HashMap<String, TakeoutOrderBean> tmpHashMap,
            TakeoutOrderItemBean item) {
        if (TextUtils.isEmpty(schemeId) || item == null) {
            return;
        }

        TakeoutOrderBean tmpOrder = tmpHashMap.get(schemeId);

        if (tmpOrder == null) {
            // Only the first item for a scheme clones the order. The clone's items are replaced
            // with a new list, so later items for that scheme accumulate there and not in the
            // source order's list.
            tmpOrder = order.clone();
            tmpOrder.items = new ArrayList<TakeoutOrderItemBean>();
            tmpHashMap.put(schemeId, tmpOrder);
        }

        tmpOrder.items.add(item);
    }
    
    /**
     * Appends combo under the matching group of this scheme's copy of item, creating both copies
     * when first needed.
     */
    private static void addComboToGroup(String schemeId, HashMap<String, TakeoutOrderItemBean> tmpHashMap, TakeoutOrderItemBean item, ComOrderGroup group,
            ComOrderPkgDish combo) {
        if (TextUtils.isEmpty(schemeId)) {
            return;
        }

        TakeoutOrderItemBean tmpItem = tmpHashMap.get(schemeId);

        if (tmpItem == null) {
            tmpItem = item.clone();
            tmpHashMap.put(schemeId, tmpItem);
            // Groups are cleared after cloning, so the copy lists only groups that receive a combo
            // for this scheme.
            tmpItem.groups.clear();
        }

        ComOrderGroup tmpGroup = null;

        for (ComOrderGroup g : tmpItem.groups) {
            // Groups are matched by base_info.group_id. Two combos from one group routed to the
            // same scheme therefore end up in a single group copy.
            if (g.base_info.group_id == group.base_info.group_id) {
                tmpGroup = g;
                break;
            }
        }

        if (tmpGroup == null) {
            // The group clone keeps the group's own fields, but its combos are cleared before this
            // scheme's combos are added.
            tmpGroup = group.clone();
            tmpGroup.combos.clear();
            tmpItem.groups.add(tmpGroup);
        }

        tmpGroup.combos.add(combo);
    }
}
