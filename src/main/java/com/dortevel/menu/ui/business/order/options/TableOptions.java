/*
 * Decides which action buttons the order screen offers: for the table as a whole, for one order
 * item, or for one dish inside a set meal. The constructor fills allOptions once with one button
 * per TableOption, labelled from string resources. Each getter clears the shared currentOptions
 * and refills it, either by picking named entries with findOption or by copying everything and
 * striking out options with removeOption. Every getter returns that same list object, so a list
 * from an earlier call changes when another getter runs, and callers should use a result before
 * asking for the next one.
 */
package com.dortevel.menu.ui.business.order.options;

import android.content.Context;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.ui.business.OptionBtnBean;

import java.util.ArrayList;

public class TableOptions {

    /**
     * Holds each of the fourteen options exactly once, in the order added in initOptions, which
     * the copying getters keep.
     */
    private ArrayList<OptionBtnBean> allOptions = new ArrayList<>();
    /**
     * Reused by every getter and returned directly.
     */
    private ArrayList<OptionBtnBean> currentOptions = new ArrayList<>();

    public TableOptions(Context context) {
        initOptions(context);
    }

    /**
     * Drops entries whose option matches. A list copied from allOptions has one entry per option,
     * so removing an option that is already gone does nothing; the getters rely on this when they
     * strike the same option under several conditions.
     */
    private static void removeOption(ArrayList<OptionBtnBean> options, TableOption option) {
        for (int i = 0; i < options.size(); i++) {
            OptionBtnBean temp = options.get(i);
            if (temp.getOption() == option) {
                options.remove(i);
            }
        }
    }

    private void initOptions(Context context) {
        allOptions.add(new OptionBtnBean(context.getString(R.string.action_order_dish),
                TableOption.SELECT_DISH));
        allOptions.add(new OptionBtnBean(context.getString(R.string.order_remark),
                TableOption.ORDER_REMARK));
        allOptions.add(new OptionBtnBean(context.getString(R.string.cookway),
                TableOption.COOK_WAY));
        allOptions.add(new OptionBtnBean(context.getString(R.string.table_options_weight),
                TableOption.WEIGHT));
        allOptions.add(new OptionBtnBean(context.getString(R.string.serve_mode_wait),
                TableOption.WAIT));
        allOptions.add(new OptionBtnBean(context.getString(R.string.action_serving_dish),
                TableOption.SERVING));
        allOptions.add(new OptionBtnBean(context.getString(R.string.action_urging_dish),
                TableOption.URGE));
        allOptions.add(new OptionBtnBean(context.getString(R.string.present),
                TableOption.PRESENT));
        allOptions.add(new OptionBtnBean(context.getString(R.string.cancel_present),
                TableOption.CANCEL_PRESENT));
        allOptions.add(new OptionBtnBean(context.getString(R.string.return_dish),
                TableOption.RETURN));
        allOptions.add(new OptionBtnBean(context.getString(R.string.action_change_dish),
                TableOption.CHANGE));
        allOptions.add(new OptionBtnBean(context.getString(R.string.temp_dish),
                TableOption.TEMP_DISH));
        allOptions.add(new OptionBtnBean(context.getString(R.string.table_options_tableInfo),
                TableOption.TABLE_INFO));
        allOptions.add(new OptionBtnBean(context.getString(R.string.table_options_transfer),
                TableOption.DISH_TRANSFER));
    }

    /**
     * Picks four fixed entries in this order, so TABLE_INFO comes before TEMP_DISH here even
     * though allOptions holds them the other way round.
     */
    public ArrayList<OptionBtnBean> getBaseOptions() {
        currentOptions.clear();

        currentOptions.add(findOption(allOptions, TableOptions.TableOption.SELECT_DISH));
        currentOptions.add(findOption(allOptions, TableOptions.TableOption.ORDER_REMARK));
        currentOptions.add(findOption(allOptions, TableOptions.TableOption.TABLE_INFO));
        currentOptions.add(findOption(allOptions, TableOptions.TableOption.TEMP_DISH));

        return currentOptions;
    }

    /**
     * Same as the base set without TEMP_DISH.
     */
    public ArrayList<OptionBtnBean> getCompactOptions() {
        currentOptions.clear();

        currentOptions.add(findOption(allOptions, TableOptions.TableOption.SELECT_DISH));
        currentOptions.add(findOption(allOptions, TableOptions.TableOption.ORDER_REMARK));
        currentOptions.add(findOption(allOptions, TableOptions.TableOption.TABLE_INFO));

        return currentOptions;
    }

    /**
     * Starts from every option except ORDER_REMARK and removes options by item state. Example: a
     * sent single dish on a non-MULTI table, not fully returned, not weighed, with service_mode 1
     * and presented_qty 0, loses COOK_WAY, WAIT, WEIGHT, CHANGE and CANCEL_PRESENT, leaving
     * SELECT_DISH, SERVING, URGE, PRESENT, RETURN, TEMP_DISH, TABLE_INFO and DISH_TRANSFER.
     */
    public ArrayList<OptionBtnBean> getOptionsForItem(OrderItemBean item, TableType tableType) {
        currentOptions.clear();

        currentOptions.addAll(allOptions);
        removeOption(currentOptions, TableOption.ORDER_REMARK);

        if (item.isSent()) { //不是未点菜
            removeOption(currentOptions, TableOption.COOK_WAY);
            removeOption(currentOptions, TableOption.WAIT);

            // Sent items on a MULTI table keep no return, present, weighing or transfer actions.
            if (tableType ==  TableType.MULTI) {
                removeOption(currentOptions, TableOption.RETURN);
                removeOption(currentOptions, TableOption.PRESENT);
                removeOption(currentOptions, TableOption.CANCEL_PRESENT);
                removeOption(currentOptions, TableOption.WEIGHT);
                removeOption(currentOptions, TableOption.DISH_TRANSFER);
            }

            // An item counts as fully returned when returned_qty equals qty. It then keeps only
            // SELECT_DISH, TEMP_DISH and TABLE_INFO, plus SERVING when its service mode allows it.
            if (item.returned_qty == item.qty) { //已退菜
                removeOption(currentOptions, TableOption.RETURN);
                removeOption(currentOptions, TableOption.URGE);
                removeOption(currentOptions, TableOption.PRESENT);
                removeOption(currentOptions, TableOption.CANCEL_PRESENT);
                removeOption(currentOptions, TableOption.WEIGHT);
                removeOption(currentOptions, TableOption.CHANGE);
                removeOption(currentOptions, TableOption.DISH_TRANSFER);
            }

            if (!(item.need_to_be_weighed == 1)) { //不需称重
                removeOption(currentOptions, TableOption.WEIGHT);
            }

            // SERVING stays only when service_mode is exactly 1.
            if (item.service_mode != 1) {
                removeOption(currentOptions, TableOption.SERVING);
            }

            if (item.type == DishBean.DISHSET) { //是套餐
                removeOption(currentOptions, TableOption.WEIGHT);
            } else { //不是套餐
                removeOption(currentOptions, TableOption.CHANGE);
            }

            // Exactly one of PRESENT and CANCEL_PRESENT survives this step: a nonzero presented
            // quantity keeps CANCEL_PRESENT, and zero keeps PRESENT.
            float presentQty = item.presented_qty;
            if (presentQty == 0) { //赠菜数量 = 0
                removeOption(currentOptions, TableOption.CANCEL_PRESENT);
            } else { //赠菜数量 > 0
                removeOption(currentOptions, TableOption.PRESENT);
            }
        } else { //未点菜

            // Example for unsent items: a set meal ends with SELECT_DISH, WAIT, CHANGE and
            // TABLE_INFO, while a single dish keeps COOK_WAY and TEMP_DISH instead of CHANGE.
            removeOption(currentOptions, TableOption.SERVING);
            removeOption(currentOptions, TableOption.URGE);
            removeOption(currentOptions, TableOption.RETURN);
            removeOption(currentOptions, TableOption.WEIGHT);
            removeOption(currentOptions, TableOption.PRESENT);
            removeOption(currentOptions, TableOption.CANCEL_PRESENT);
            removeOption(currentOptions, TableOption.DISH_TRANSFER);

            if (item.type == DishBean.DISHSET) { //套餐
                removeOption(currentOptions, TableOption.TEMP_DISH);
                removeOption(currentOptions, TableOption.COOK_WAY);
            } else { //非套餐
                removeOption(currentOptions, TableOption.CHANGE);
            }
        }

        return currentOptions;
    }

    /**
     * For a dish inside a set meal, the sent state and return count come from the set-meal item,
     * while SERVING depends on the selected dish's own service_mode. Example: a dish in an unsent
     * set meal gets SELECT_DISH, COOK_WAY, WAIT, CHANGE and TABLE_INFO.
     */
    public ArrayList<OptionBtnBean> getOptionsForDish(OrderItemBean dishsetItem, OrderPkgDish selectedDish) {
        currentOptions.clear();
        currentOptions.addAll(allOptions);
        removeOption(currentOptions, TableOption.ORDER_REMARK);
        removeOption(currentOptions, TableOption.TEMP_DISH);
        removeOption(currentOptions, TableOption.WEIGHT);
        removeOption(currentOptions, TableOption.RETURN);
        removeOption(currentOptions, TableOption.PRESENT);
        removeOption(currentOptions, TableOption.CANCEL_PRESENT);
        removeOption(currentOptions, TableOption.DISH_TRANSFER);

        if (dishsetItem.isSent()) {
            removeOption(currentOptions, TableOption.COOK_WAY);
            removeOption(currentOptions, TableOption.WAIT);

            if (dishsetItem.returned_qty == dishsetItem.qty) {
                removeOption(currentOptions, TableOption.RETURN);
                removeOption(currentOptions, TableOption.URGE);
                removeOption(currentOptions, TableOption.PRESENT);
                removeOption(currentOptions, TableOption.CANCEL_PRESENT);
                removeOption(currentOptions, TableOption.CHANGE);
            }

            if (selectedDish.service_mode != 1) {
                removeOption(currentOptions, TableOption.SERVING);
            }
        } else {
            removeOption(currentOptions, TableOption.SERVING);
            removeOption(currentOptions, TableOption.URGE);
        }

        return currentOptions;
    }

    /**
     * Returns the first entry with the given option and throws a RuntimeException naming the
     * option when none matches. Called with allOptions, as every getter here does, a match always
     * exists, since that list holds every option.
     */
    public OptionBtnBean findOption(ArrayList<OptionBtnBean> options, TableOption option) {
        int size = options.size();
        for (int i = 0; i < size; i++) {
            OptionBtnBean bean = options.get(i);
            if (bean.getOption() == option) {
                return bean;
            }
        }
        throw new RuntimeException("this is impossible!" + option);
    }

    public enum TableOption {
        SELECT_DISH, ORDER_REMARK, COOK_WAY, WEIGHT, WAIT, SERVING,
        URGE, PRESENT, CANCEL_PRESENT, RETURN, CHANGE, TEMP_DISH,
        TABLE_INFO, DISH_TRANSFER
    }
}
