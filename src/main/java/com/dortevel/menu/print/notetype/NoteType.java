/*
 * Defines every kind of printed ticket as an enum constant with an integer code, grouped by
 * hundreds: 1 is the test ticket, 1xx reception, 2xx kitchen, 3xx reports, 4xx production and 5xx
 * labels. getType turns a stored code back into a constant, and noteName looks up the display
 * title through ResourceUtils on each call. A set of predicates sorts the constants into
 * overlapping groups, such as add-dish, return, call-dish and total notes, and
 * isNeedShowPrintTimes and isShowPrintTime are built by combining them. The isNeedPrint overloads
 * combine an item's service_mode with those predicates to decide whether an item, a package's
 * sub-dishes or a whole list of items should appear on this ticket type.
 */
package com.dortevel.menu.print.notetype;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 单据的类型枚举类
 */
public enum NoteType implements Serializable {
    /**
     * The number passed to each constant is its code, and getType repeats the same numbers as
     * switch literals. Changing or adding a code here needs a matching case there, or getType
     * returns null for that code.
     */
    TEST(1),                                // 测试小票
    RECEPTION_CHECKOUT(101),                // 结账小票
    RECEPTION_PRE_CHECKOUT(102),            // 预结小票
    RECEPTION_LATE_CHECKOUT(103),           // 加单小票
    RECEPTION_TABLE_TOTAL(104),             // 台位送单
    RECEPTION_RETURN_DISH(105),             // 台位退菜
    RECEPTION_SHIFT(106),                   // 交班对账小票
    RECEPTION_BALANCE(107),                 // 财务相关，对账小票
    RECEPTION_RECHARGE(108),                // 财务相关，充值小票
    RECEPTION_PHONE_ORDER_CONFIRM(109),     // 电话点餐，确认单
    RECEPTION_PHONE_ORDER_SEND(110),        // 电话点餐，送单
    RECEPTION_PHONE_ORDER_RETURN(111),      // 电话点餐，退菜

    /**
     * The snack checkout codes sit right after the phone-order block, but noteName gives them the
     * same titles as 101 and 103. A printed heading alone cannot tell a snack checkout from a
     * dine-in one.
     */
    RECEPTION_SNACK_CHECKOUT(112),          // 快餐结账小票
    RECEPTION_SNACK_LATE_CHECKOUT(113),     // 快餐加单小票

    /**
     * Codes 114 to 119 are unused, so getType returns null for them, like any other unlisted
     * number.
     */
    RECEPTION_TAKEOUT_ORDER(120),           // 外卖送单
    RECEPTION_CREDIT_SETTLEMENT(121),       // 信用结算

    /**
     * The kitchen codes 200 to 211 are the range isKitchenNote checks together with the 25x, 26x
     * and 27x sub-blocks. Within each sub-block, a last digit of 1 means send and 2 means return.
     */
    KITCHEN_SEND_ORDER(200),                // 菜品管理，厨房打印，送单
    KITCHEN_ADD_DISH(201),                  // 菜品管理，厨房打印，加菜
    KITCHEN_URGE_DISH(202),                 // 菜品管理，厨房打印，催菜
    KITCHEN_URGE_ORDER(203),                // 菜品管理，厨房打印，催单
    KITCHEN_CALL_DISH(204),                 // 菜品管理，厨房打印，划菜
    KITCHEN_CALL_ORDER(205),                // 菜品管理，厨房打印，叫起
    KITCHEN_RETURN_DISH(206),               // 菜品管理，厨房打印，退菜
    KITCHEN_RETURN_ORDER(207),              // 菜品管理，厨房打印，退单
    KITCHEN_CHANGE_DISH(208),               // 菜品管理，厨房打印，换菜
    KITCHEN_TRANSFER_DISH(209),             // 菜品管理，厨房打印，转菜
    KITCHEN_WAIT_DISH(210),                 // 菜品管理，厨房打印，等菜
    KITCHEN_CHANGE_TABLE(211),              // 菜品管理，厨房打印，转台

    /**
     * In the phone, snack and takeout blocks, the send member of each pair is in isAddDishNote and
     * the return member is in isReturnNote.
     */
    KITCHEN_PHONE_ORDER_SEND(251),          // 电话点餐，厨房打印，送单
    KITCHEN_PHONE_ORDER_RETURN(252),        // 电话点餐，厨房打印，退单

    KITCHEN_SNACK_ORDER_SEND(261),          // 快餐，厨房打印，送单
    KITCHEN_SNACK_ORDER_RETURN(262),        // 快餐，厨房打印，退单

    KITCHEN_TAKEOUT_ORDER_SEND(271),        // 外卖送单，厨房打印，送单
    KITCHEN_TAKEOUT_ORDER_RETURN(272),      // 外卖退单，厨房打印，退单

    /**
     * isReportForm lists exactly these eight 3xx constants, and isShowPrintTime includes all of
     * them through it.
     */
    REPORT_BUSINESS_DAILY_ANALYSIS(301),     // 营业日报表
    REPORT_BUSINESS_TIME_SLOT_ANALYSIS(302), // 营业时段分析表
    REPORT_DISH_CATEGORY_SALES(303),         // 菜品类别销售表
    REPORT_DISH_SALES_QTY_RANK(304),         // 菜品销售数量排行表
    REPORT_DISH_SALES_AMOUNT_RANK(305),      // 菜品销售金额排行表
    REPORT_DISH_RETURN(306),                 // 菜品退单表
    REPORT_DISH_SALES_QTY_RANK_DETAIL(307),  // 菜品销售数量排行明细表
    REPORT_CASHIER_SUMMARY(308),             // 收银汇总表

    /**
     * The production block mirrors the kitchen one minus the urge and wait members, and its
     * numbering differs. Here change-table is 408 and transfer is 409, while the kitchen uses 211
     * and 209, so codes cannot be converted between the two blocks by adding 200.
     */
    PRODUCTION_SEND_ORDER(401),             // 菜品管理，出品打印，送单
    PRODUCTION_ADD_DISH(402),               // 菜品管理，出品打印，加菜
    PRODUCTION_CALL_DISH(403),              // 菜品管理，出品打印，划菜
    PRODUCTION_CALL_ORDER(404),             // 菜品管理，出品打印，叫起
    PRODUCTION_RETURN_DISH(405),            // 菜品管理，出品打印，退菜
    PRODUCTION_RETURN_ORDER(406),           // 菜品管理，出品打印，退单
    PRODUCTION_CHANGE_DISH(407),            // 菜品管理，出品打印， 换菜
    PRODUCTION_CHANGE_TABLE(408),           // 菜品管理，出品打印，转台
    PRODUCTION_TRANSFER_DISH(409),          // 菜品管理，出品打印，转菜
    PRODUCTION_PHONE_ORDER_SEND(451),       // 电话点餐，出品打印，送单
    PRODUCTION_PHONE_ORDER_RETURN(452),     // 电话点餐，出品打印，退单

    PRODUCTION_SNACK_ORDER_SEND(461),       // 快餐，出品打印，送单
    PRODUCTION_SNACK_ORDER_RETURN(462),     // 快餐，出品打印，退单

    PRODUCTION_TAKEOUT_ORDER_SEND(471),     // 外卖送单，出品打印，送单
    PRODUCTION_TAKEOUT_ORDER_RETURN(472),   // 外卖退单，出品打印，退单

    /**
     * All three label types share one title in noteName. None of the classification predicates
     * below includes them, so each predicate returns false for a label type.
     */
    LABEL_SNACK_ORDER_SEND(501),            // 快餐送单，标签打印
    LABEL_PHONE_ORDER_SEND(502),            // 电话点餐送单，标签打印
    LABEL_TAKEOUT_ORDER_SEND(503);          // 外卖送单，标签打印


    /**
     * The field is declared further down with an initializer of 0. Field initializers run before
     * the constructor body, so the code assigned here is the value that remains.
     */
    private NoteType(int value) {
        this.value = value;
    }

    /**
     * 根据数值返回其对应的小票类型，未知数值返回 null
     */
    public static NoteType getType(int value) {
        // The switch has no default, so any unlisted value, such as 0, 114 or 600, leaves type as
        // null and returns it. Callers must handle null.
        NoteType type = null;
        switch (value) {
            // For example, getType(203) reaches this switch and returns KITCHEN_URGE_ORDER.
            // getType(203) == KITCHEN_URGE_ORDER holds because enum constants are singletons.
            case 1:
                type = TEST;
                break;
            case 101:
                type = RECEPTION_CHECKOUT;
                break;
            case 102:
                type = RECEPTION_PRE_CHECKOUT;
                break;
            case 103:
                type = RECEPTION_LATE_CHECKOUT;
                break;
            case 104:
                type = RECEPTION_TABLE_TOTAL;
                break;
            case 105:
                type = RECEPTION_RETURN_DISH;
                break;
            case 106:
                type = RECEPTION_SHIFT;
                break;
            case 107:
                type = RECEPTION_BALANCE;
                break;
            case 108:
                type = RECEPTION_RECHARGE;
                break;
            case 109:
                type = RECEPTION_PHONE_ORDER_CONFIRM;
                break;
            case 110:
                type = RECEPTION_PHONE_ORDER_SEND;
                break;
            case 111:
                type = RECEPTION_PHONE_ORDER_RETURN;
                break;
            case 112:
                type = RECEPTION_SNACK_CHECKOUT;
                break;
            case 113:
                type = RECEPTION_SNACK_LATE_CHECKOUT;
                break;
            case 120:
                type = RECEPTION_TAKEOUT_ORDER;
                break;
            case 121:
                type = RECEPTION_CREDIT_SETTLEMENT;
                break;
            case 200:
                type = KITCHEN_SEND_ORDER;
                break;
            case 201:
                type = KITCHEN_ADD_DISH;
                break;
            case 202:
                type = KITCHEN_URGE_DISH;
                break;
            case 203:
                type = KITCHEN_URGE_ORDER;
                break;
            case 204:
                type = KITCHEN_CALL_DISH;
                break;
            case 205:
                type = KITCHEN_CALL_ORDER;
                break;
            case 206:
                type = KITCHEN_RETURN_DISH;
                break;
            case 207:
                type = KITCHEN_RETURN_ORDER;
                break;
            case 208:
                type = KITCHEN_CHANGE_DISH;
                break;
            case 209:
                type = KITCHEN_TRANSFER_DISH;
                break;
            case 210:
                type = KITCHEN_WAIT_DISH;
                break;
            case 211:
                type = KITCHEN_CHANGE_TABLE;
                break;
            case 251:
                type = KITCHEN_PHONE_ORDER_SEND;
                break;
            case 252:
                type = KITCHEN_PHONE_ORDER_RETURN;
                break;
            case 261:
                type = KITCHEN_SNACK_ORDER_SEND;
                break;
            case 262:
                type = KITCHEN_SNACK_ORDER_RETURN;
                break;
            case 271:
                type = KITCHEN_TAKEOUT_ORDER_SEND;
                break;
            case 272:
                type = KITCHEN_TAKEOUT_ORDER_RETURN;
                break;
            case 301:
                type = REPORT_BUSINESS_DAILY_ANALYSIS;
                break;
            case 302:
                type = REPORT_BUSINESS_TIME_SLOT_ANALYSIS;
                break;
            case 303:
                type = REPORT_DISH_CATEGORY_SALES;
                break;
            case 304:
                type = REPORT_DISH_SALES_QTY_RANK;
                break;
            case 305:
                type = REPORT_DISH_SALES_AMOUNT_RANK;
                break;
            case 306:
                type = REPORT_DISH_RETURN;
                break;
            case 307:
                type = REPORT_DISH_SALES_QTY_RANK_DETAIL;
                break;
            case 308:
                type = REPORT_CASHIER_SUMMARY;
                break;
            case 401:
                type = PRODUCTION_SEND_ORDER;
                break;
            case 402:
                type = PRODUCTION_ADD_DISH;
                break;
            case 403:
                type = PRODUCTION_CALL_DISH;
                break;
            case 404:
                type = PRODUCTION_CALL_ORDER;
                break;
            case 405:
                type = PRODUCTION_RETURN_DISH;
                break;
            case 406:
                type = PRODUCTION_RETURN_ORDER;
                break;
            case 407:
                type = PRODUCTION_CHANGE_DISH;
                break;
            case 408:
                type = PRODUCTION_CHANGE_TABLE;
                break;
            case 409:
                type = PRODUCTION_TRANSFER_DISH;
                break;
            case 451:
                type = PRODUCTION_PHONE_ORDER_SEND;
                break;
            case 452:
                type = PRODUCTION_PHONE_ORDER_RETURN;
                break;
            case 461:
                type = PRODUCTION_SNACK_ORDER_SEND;
                break;
            case 462:
                type = PRODUCTION_SNACK_ORDER_RETURN;
                break;
            case 471:
                type = PRODUCTION_TAKEOUT_ORDER_SEND;
                break;
            case 472:
                type = PRODUCTION_TAKEOUT_ORDER_RETURN;
                break;
            case 501:
                type = LABEL_SNACK_ORDER_SEND;
                break;
            case 502:
                type = LABEL_PHONE_ORDER_SEND;
                break;
            case 503:
                type = LABEL_TAKEOUT_ORDER_SEND;
                break;
        }
        return type;
    }

    /**
     * 返回小票的名字
     */
    public String noteName() {
        // Every constant currently has a case below, so the empty string is returned only for a
        // constant added later without a matching case.
        String str = "";
        // Switching on this selects the title at call time, and the string is fetched again on
        // every call rather than stored in the constant.
        switch (this) {
            case TEST:
                str = ResourceUtils.getString(R.string.test_note);
                break;
            case RECEPTION_CHECKOUT:
                str = ResourceUtils.getString(R.string.checkout_note);
                break;
            case RECEPTION_PRE_CHECKOUT:
                str = ResourceUtils.getString(R.string.pre_checkout_note);
                break;
            case RECEPTION_LATE_CHECKOUT:
                str = ResourceUtils.getString(R.string.late_checkout_note);
                break;
            case RECEPTION_TABLE_TOTAL:
                str = ResourceUtils.getString(R.string.table_total_note);
                break;
            case RECEPTION_RETURN_DISH:
                str = ResourceUtils.getString(R.string.table_return_note);
                break;
            case RECEPTION_SHIFT:
                str = ResourceUtils.getString(R.string.shift_note);
                break;
            case RECEPTION_CREDIT_SETTLEMENT:
                str = ResourceUtils.getString(R.string.credit_settlement_note);
                break;
            case RECEPTION_BALANCE:
                str = ResourceUtils.getString(R.string.balance_note);
                break;
            case RECEPTION_RECHARGE:
                str = ResourceUtils.getString(R.string.recharge_note);
                break;
            case RECEPTION_PHONE_ORDER_CONFIRM:
                str = ResourceUtils.getString(R.string.phone_order_confirm_note);
                break;
            case RECEPTION_PHONE_ORDER_SEND:
                str = ResourceUtils.getString(R.string.phone_order_send_note);
                break;
            case RECEPTION_PHONE_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.phone_order_return_note);
                break;
            // Snack checkout reuses the dine-in checkout title, and the next case reuses the
            // late-checkout title.
            case RECEPTION_SNACK_CHECKOUT:
                str = ResourceUtils.getString(R.string.checkout_note);
                break;
            case RECEPTION_SNACK_LATE_CHECKOUT:
                str = ResourceUtils.getString(R.string.late_checkout_note);
                break;
            case RECEPTION_TAKEOUT_ORDER:
                str = ResourceUtils.getString(R.string.takeout_note);
                break;
            case KITCHEN_SEND_ORDER:
                str = ResourceUtils.getString(R.string.kitchen_send_order_note);
                break;
            case KITCHEN_ADD_DISH:
                str = ResourceUtils.getString(R.string.kitchen_add_dish_note);
                break;
            case KITCHEN_CALL_DISH:
                str = ResourceUtils.getString(R.string.kitchen_call_dish_note);
                break;
            case KITCHEN_CALL_ORDER:
                str = ResourceUtils.getString(R.string.kitchen_call_order_note);
                break;
            case KITCHEN_URGE_DISH:
                str = ResourceUtils.getString(R.string.kitchen_urge_dish_note);
                break;
            case KITCHEN_URGE_ORDER:
                str = ResourceUtils.getString(R.string.kitchen_urge_order_note);
                break;
            case KITCHEN_RETURN_DISH:
                str = ResourceUtils.getString(R.string.kitchen_return_dish_note);
                break;
            case KITCHEN_RETURN_ORDER:
                str = ResourceUtils.getString(R.string.kitchen_return_order_note);
                break;
            case KITCHEN_CHANGE_DISH:
                str = ResourceUtils.getString(R.string.kitchen_change_dish_note);
                break;
            case KITCHEN_TRANSFER_DISH:
                str = ResourceUtils.getString(R.string.kitchen_transfer_dish_note);
                break;
            case KITCHEN_WAIT_DISH:
                str = ResourceUtils.getString(R.string.kitchen_wait_dish_note);
                break;
            case KITCHEN_CHANGE_TABLE:
                str = ResourceUtils.getString(R.string.kitchen_change_table_note);
                break;
            case KITCHEN_PHONE_ORDER_SEND:
                str = ResourceUtils.getString(R.string.kitchen_phone_order_send_note);
                break;
            case KITCHEN_PHONE_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.kitchen_phone_order_return_note);
                break;
            // Snack send reuses the plain kitchen send-order title rather than a snack-specific
            // one.
            case KITCHEN_SNACK_ORDER_SEND:
                str = ResourceUtils.getString(R.string.kitchen_send_order_note);
                break;
            case KITCHEN_SNACK_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.kitchen_return_dish_note);
                break;
            case KITCHEN_TAKEOUT_ORDER_SEND:
                str = ResourceUtils.getString(R.string.kitchen_takeout_send_order_note);
                break;
            case KITCHEN_TAKEOUT_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.kitchen_takeout_return_order_note);
                break;
            case REPORT_BUSINESS_DAILY_ANALYSIS:
                str = ResourceUtils.getString(R.string.report_business_daily_analysis);
                break;
            case REPORT_BUSINESS_TIME_SLOT_ANALYSIS:
                str = ResourceUtils.getString(R.string.report_business_time_slot_analysis);
                break;
            case REPORT_DISH_CATEGORY_SALES:
                str = ResourceUtils.getString(R.string.report_dish_sales_category);
                break;
            case REPORT_DISH_SALES_QTY_RANK:
                str = ResourceUtils.getString(R.string.dish_sales_qty_rank_list);
                break;
            // The detail rank report shares its title with the plain quantity rank report, so the
            // two print the same heading.
            case REPORT_DISH_SALES_QTY_RANK_DETAIL:
                str = ResourceUtils.getString(R.string.dish_sales_qty_rank_list);
                break;
            case REPORT_DISH_SALES_AMOUNT_RANK:
                str = ResourceUtils.getString(R.string.dish_sales_amount_rank_list);
                break;
            case REPORT_DISH_RETURN:
                str = ResourceUtils.getString(R.string.report_dish_return);
                break;
            case REPORT_CASHIER_SUMMARY:
                str = ResourceUtils.getString(R.string.report_cashier_summary);
                break;
            case PRODUCTION_SEND_ORDER:
                str = ResourceUtils.getString(R.string.production_send_order_note);
                break;
            case PRODUCTION_ADD_DISH:
                str = ResourceUtils.getString(R.string.production_add_dish_note);
                break;
            case PRODUCTION_CALL_DISH:
                str = ResourceUtils.getString(R.string.production_call_dish_note);
                break;
            case PRODUCTION_CALL_ORDER:
                str = ResourceUtils.getString(R.string.production_call_order_note);
                break;
            case PRODUCTION_RETURN_DISH:
                str = ResourceUtils.getString(R.string.production_return_dish_note);
                break;
            case PRODUCTION_RETURN_ORDER:
                str = ResourceUtils.getString(R.string.production_return_order_note);
                break;
            case PRODUCTION_CHANGE_DISH:
                str = ResourceUtils.getString(R.string.production_change_dish_note);
                break;
            case PRODUCTION_CHANGE_TABLE:
                str = ResourceUtils.getString(R.string.production_change_table_note);
                break;
            case PRODUCTION_TRANSFER_DISH:
                str = ResourceUtils.getString(R.string.production_transfer_dish_note);
                break;
            case PRODUCTION_PHONE_ORDER_SEND:
                str = ResourceUtils.getString(R.string.production_phone_order_send_note);
                break;
            case PRODUCTION_PHONE_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.production_phone_order_return_note);
                break;
            // As on the kitchen side, the production snack types borrow the plain production
            // titles.
            case PRODUCTION_SNACK_ORDER_SEND:
                str = ResourceUtils.getString(R.string.production_send_order_note);
                break;
            case PRODUCTION_SNACK_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.production_return_dish_note);
                break;
            case PRODUCTION_TAKEOUT_ORDER_SEND:
                str = ResourceUtils.getString(R.string.production_takeout_send_order_note);
                break;
            case PRODUCTION_TAKEOUT_ORDER_RETURN:
                str = ResourceUtils.getString(R.string.production_takeout_return_order_note);
                break;
            // One shared label title serves all three label types.
            case LABEL_SNACK_ORDER_SEND:
                str = ResourceUtils.getString(R.string.label_note);
                break;
            case LABEL_PHONE_ORDER_SEND:
                str = ResourceUtils.getString(R.string.label_note);
                break;
            case LABEL_TAKEOUT_ORDER_SEND:
                str = ResourceUtils.getString(R.string.label_note);
                break;
        }
        return str;
    }

    /**
     * 是否是加菜单据
     */
    public boolean isAddDishNote() {
        // Both the initial send-order tickets and the later add-dish tickets count here.
        // isNeedPrint treats this group as one, so items whose service_mode is 1 are left off all
        // ten of these ticket types.
        return KITCHEN_ADD_DISH == this
                || PRODUCTION_ADD_DISH == this
                || KITCHEN_SEND_ORDER == this
                || PRODUCTION_SEND_ORDER == this
                || KITCHEN_PHONE_ORDER_SEND == this
                || PRODUCTION_PHONE_ORDER_SEND == this
                || KITCHEN_SNACK_ORDER_SEND == this
                || PRODUCTION_SNACK_ORDER_SEND == this
                || KITCHEN_TAKEOUT_ORDER_SEND == this
                || PRODUCTION_TAKEOUT_ORDER_SEND == this;
    }

    /**
     * 是否是退单单据
     */
    public boolean isReturnNote() {
        // Besides the ten kitchen and production return types, this group includes two reception
        // types. Those two are also in isTotalNote, so they pass isNeedShowPrintTimes by two
        // routes.
        return KITCHEN_RETURN_DISH == this
                || PRODUCTION_RETURN_DISH == this
                || KITCHEN_RETURN_ORDER == this
                || PRODUCTION_RETURN_ORDER == this
                || KITCHEN_PHONE_ORDER_RETURN == this
                || PRODUCTION_PHONE_ORDER_RETURN == this
                || KITCHEN_SNACK_ORDER_RETURN == this
                || PRODUCTION_SNACK_ORDER_RETURN == this
                || KITCHEN_TAKEOUT_ORDER_RETURN == this
                || PRODUCTION_TAKEOUT_ORDER_RETURN == this
                || RECEPTION_RETURN_DISH == this
                || RECEPTION_PHONE_ORDER_RETURN == this;
    }

    /**
     * 是否是转菜/转台类型单据
     */
    public boolean isChangeNote() {
        // Only transfer and change-table count here. KITCHEN_CHANGE_DISH and
        // PRODUCTION_CHANGE_DISH are not included.
        return KITCHEN_TRANSFER_DISH == this
                || PRODUCTION_TRANSFER_DISH == this
                || KITCHEN_CHANGE_TABLE == this
                || PRODUCTION_CHANGE_TABLE == this;
    }

    /**
     * 是否需要显示打印次数显示的单据
     */
    public boolean isNeedShowPrintTimes() {
        // This is the union of five groups. For example, KITCHEN_URGE_DISH, the CHANGE_DISH types
        // and every report type match none of them and return false, while RECEPTION_TABLE_TOTAL
        // returns true through isTotalNote.
        return isAddDishNote()
                || isCallDishNote()
                || isWaitDishNote()
                || isReturnNote()
                || isTotalNote();
    }

    /**
     * 是否是划菜单据
     */
    public boolean isCallDishNote() {
        // The call-order types count as call-dish notes too. In isNeedPrint, an item whose
        // service_mode is not 1 is left off both the call-dish and call-order tickets.
        return KITCHEN_CALL_DISH == this
                || PRODUCTION_CALL_DISH == this
                || KITCHEN_CALL_ORDER == this
                || PRODUCTION_CALL_ORDER == this;
    }

    /**
     * 是否是等菜单据
     */
    public boolean isWaitDishNote() {
        // Only the kitchen has a wait type. There is no production counterpart, so no production
        // type passes this check.
        return KITCHEN_WAIT_DISH == this;
    }

    /**
     * 是否是厨房打印（厨位单）
     */
    public boolean isKitchenNote() {
        // These are exactly the eighteen KITCHEN_ constants, with codes from 200 to 272.
        return KITCHEN_SEND_ORDER == this
                || KITCHEN_ADD_DISH == this
                || KITCHEN_URGE_DISH == this
                || KITCHEN_URGE_ORDER == this
                || KITCHEN_CALL_DISH == this
                || KITCHEN_CALL_ORDER == this
                || KITCHEN_RETURN_DISH == this
                || KITCHEN_RETURN_ORDER == this
                || KITCHEN_CHANGE_DISH == this
                || KITCHEN_TRANSFER_DISH == this
                || KITCHEN_WAIT_DISH == this
                || KITCHEN_CHANGE_TABLE == this
                || KITCHEN_PHONE_ORDER_SEND == this
                || KITCHEN_PHONE_ORDER_RETURN == this
                || KITCHEN_SNACK_ORDER_SEND == this
                || KITCHEN_SNACK_ORDER_RETURN == this
                || KITCHEN_TAKEOUT_ORDER_SEND == this
                || KITCHEN_TAKEOUT_ORDER_RETURN == this;
    }

    /**
     * 是否是出品打印
     */
    public boolean isProductionNote() {
        // These are exactly the fifteen PRODUCTION_ constants, with codes from 401 to 472.
        return PRODUCTION_SEND_ORDER == this
                || PRODUCTION_ADD_DISH == this
                || PRODUCTION_CALL_DISH == this
                || PRODUCTION_CALL_ORDER == this
                || PRODUCTION_RETURN_DISH == this
                || PRODUCTION_RETURN_ORDER == this
                || PRODUCTION_CHANGE_DISH == this
                || PRODUCTION_TRANSFER_DISH == this
                || PRODUCTION_CHANGE_TABLE == this
                || PRODUCTION_PHONE_ORDER_SEND == this
                || PRODUCTION_PHONE_ORDER_RETURN == this
                || PRODUCTION_SNACK_ORDER_SEND == this
                || PRODUCTION_SNACK_ORDER_RETURN == this
                || PRODUCTION_TAKEOUT_ORDER_SEND == this
                || PRODUCTION_TAKEOUT_ORDER_RETURN == this;
    }

    /**
     * 是否是总单的小票
     */
    public boolean isTotalNote() {
        // Only four reception types count as total notes. The checkout, pre-checkout, shift, snack
        // and takeout reception types are not included.
        return RECEPTION_TABLE_TOTAL == this
                || RECEPTION_RETURN_DISH == this
                || RECEPTION_PHONE_ORDER_SEND == this
                || RECEPTION_PHONE_ORDER_RETURN == this;
    }

    /**
     * 是否是电话点餐的单据
     */
    public boolean isPhoneTotalNote() {
        // This is a subset of isTotalNote. The phone confirm ticket (109) is not included.
        return RECEPTION_PHONE_ORDER_RETURN == this
                || RECEPTION_PHONE_ORDER_SEND == this;
    }

    /**
     * getType never reads this field and matches its own literals instead, so value and getType
     * agree only while both lists are edited together.
     */
    public int value = 0;

    /**
     * 判断指定点单项或者指定子项是否真的需要打印
     */
    public boolean isNeedPrint(OrderItemBean item) {
        // For a single dish, the decision depends on two things: whether service_mode is 1, and
        // which group this note type falls in.
        boolean isNeedPrint;
        // Any type other than DishBean.SINGLE is treated as a package and decided by its
        // selectedDishes.
        if (item.type == DishBean.SINGLE) {
            // 服务方式为 1 时不打印加菜类单据，否则不打印叫起、划菜、等菜单据
            boolean servedOnCall = item.service_mode == 1;
            // && binds tighter than ||, so printing is blocked in two cases. The first is
            // service_mode 1 on an add-dish note, for example KITCHEN_SEND_ORDER. The second is
            // any other service_mode on a call or wait note, for example service_mode 0 on
            // KITCHEN_CALL_ORDER. Every other combination prints, including any mode on
            // RECEPTION_CHECKOUT.
            isNeedPrint = !(servedOnCall && isAddDishNote()
                    || !servedOnCall && (isCallDishNote() || isWaitDishNote()));
        } else {
            // 套餐点单，有一项需要打印，则都需要打印
            isNeedPrint = false;
            for (OrderPkgDish pkgDish : item.selectedDishes) {
                // This call resolves at compile time to the OrderPkgDish overload below, because
                // the argument's static type is OrderPkgDish. The method does not call itself
                // here.
                if (isNeedPrint(pkgDish)) {
                    isNeedPrint = true;
                    // One printable sub-dish is enough, so the loop stops at the first match and
                    // the whole package is printed.
                    break;
                }
            }
        }
        return isNeedPrint;
    }

    /**
     * 单个菜品是否能够真的打印
     */
    public boolean isNeedPrint(OrderPkgDish dish) {
        // This is the same service_mode rule as the SINGLE branch above. The two copies must be
        // changed together, or single dishes and package sub-dishes will filter differently.
        boolean servedOnCall = dish.service_mode == 1;
        return !(servedOnCall && isAddDishNote()
                || !servedOnCall && (isCallDishNote() || isWaitDishNote()));
    }

    /**
     * 是否能够真的打印
     */
    public boolean isNeedPrint(List<OrderItemBean> items) {
        // An empty list returns false, so a caller can skip printing a ticket when none of its
        // items would appear on it.
        boolean isNeedPrint = false;
        for (OrderItemBean item : items) {
            // Each item goes through the OrderItemBean overload, so a package counts as printable
            // if any of its sub-dishes is printable.
            if (isNeedPrint(item)) {
                isNeedPrint = true;
                break;
            }
        }
        return isNeedPrint;
    }


    /**
     * 是否需要制作方式的小票
     */
    public boolean isNeedPrintCookway() {
        // This covers the send, add, call, change-dish and wait types, plus both send and return
        // for the phone, snack and takeout blocks. The plain kitchen and production return-dish
        // and return-order types are not included, and neither are urge, transfer or change-table.
        return KITCHEN_SEND_ORDER == this
                || PRODUCTION_SEND_ORDER == this
                || KITCHEN_ADD_DISH == this
                || PRODUCTION_ADD_DISH == this
                || KITCHEN_CALL_DISH == this
                || PRODUCTION_CALL_DISH == this
                || KITCHEN_CALL_ORDER == this
                || PRODUCTION_CALL_ORDER == this
                || KITCHEN_CHANGE_DISH == this
                || PRODUCTION_CHANGE_DISH == this
                || KITCHEN_WAIT_DISH == this
                || KITCHEN_PHONE_ORDER_SEND == this
                || PRODUCTION_PHONE_ORDER_SEND == this
                || KITCHEN_PHONE_ORDER_RETURN == this
                || PRODUCTION_PHONE_ORDER_RETURN == this
                || KITCHEN_SNACK_ORDER_SEND == this
                || PRODUCTION_SNACK_ORDER_SEND == this
                || KITCHEN_SNACK_ORDER_RETURN == this
                || PRODUCTION_SNACK_ORDER_RETURN == this
                || KITCHEN_TAKEOUT_ORDER_SEND == this
                || PRODUCTION_TAKEOUT_ORDER_SEND == this
                || KITCHEN_TAKEOUT_ORDER_RETURN == this
                || PRODUCTION_TAKEOUT_ORDER_RETURN == this;
    }

    /**
     * Returns true only for the kitchen and production call-order types and the kitchen urge-order
     * type. There is no production urge-order constant to include.
     */
    public boolean isTotalOrderOperation() {
        return KITCHEN_CALL_ORDER == this
                || PRODUCTION_CALL_ORDER == this
                || KITCHEN_URGE_ORDER == this;
    }

    /**
     * Returns true for every kitchen, production and report type, the four total-note reception
     * types, and the shift ticket. It returns false for the test ticket, checkout, balance,
     * recharge, credit, takeout reception and label types.
     */
    public boolean isShowPrintTime() {
        return isKitchenNote()
                || isProductionNote()
                || isTotalNote()
                || isReportForm()
                || this == RECEPTION_SHIFT;
    }

    /**
     * Lists all eight 3xx constants, the same set declared in the report block above.
     */
    public boolean isReportForm() {
        return this == REPORT_BUSINESS_DAILY_ANALYSIS ||
                this == REPORT_BUSINESS_TIME_SLOT_ANALYSIS ||
                this == REPORT_DISH_SALES_QTY_RANK ||
                this == REPORT_DISH_SALES_QTY_RANK_DETAIL ||
                this == REPORT_DISH_SALES_AMOUNT_RANK ||
                this == REPORT_DISH_CATEGORY_SALES ||
                this == REPORT_DISH_RETURN ||
                this == REPORT_CASHIER_SUMMARY;
    }
}
