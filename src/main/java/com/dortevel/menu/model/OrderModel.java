/*
 * Singleton model for order arithmetic. It validates typed numbers and builds and sizes
 * cover-charge items. It also works out the cover-charge quantities to return for a head count,
 * seeds a table's default items from the current market's tea and snack settings, and totals a
 * bill. It reads the shared CurrentOrderItems and OrderCart caches and the database helper;
 * calculateBill writes into the bill object it is given.
 */
package com.dortevel.menu.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.model.cache.CurrentOrderItems;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderModel extends BaseModel {

    /**
     * Limits read by isValidNumber: up to seven integer digits and two decimals.
     */
    public static final int MAX_INTEGER_DIGITS = 7;
    public static final int MAX_DECIMAL_DIGITS = 2;
    public static final float MAX_PRICE = 999.9f;
    /**
     * Remaining quantities at or below this count as zero in collectReturnItems.
     */
    private static final float EPSILON = 0.001f;

    private OrderModel() {
        // singleton
    }

    public static OrderModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null or empty gives false. By operator precedence, the test is either (dot at index 1 to 7
     * with at most two chars after it) or (total length at most 7). For example, "1234567.89"
     * passes (dot at 7, 10-7=3). "12345678" fails (no dot, length 8). ".5" passes through the
     * length arm.
     */
    public boolean isValidNumber(String numberStr) {
        if (!TextUtils.isEmpty(numberStr)) {
            int index = numberStr.indexOf(".");
            // 两位小数，七位整数（长度差包含小数点）
            return index > 0 && index <= MAX_INTEGER_DIGITS
                    && (numberStr.length() - index) <= MAX_DECIMAL_DIGITS + 1
                    || numberStr.length() <= MAX_INTEGER_DIGITS;
        }
        return false;
    }

    /**
     * 根据门桌人数更新包房费数量
     *
     * @param table
     */
    public void updateCoverChargeQty(TableBean table) {
        // Changes the current items in place, setting each cover-charge item's qty to the table's
        // head count.
        for (OrderItemBean item : CurrentOrderItems.getItems()) {
            if (item.cover_charge == 1) {
                item.qty = table.customer_count;
            }
        }
    }

    /**
     * 添加门档费
     *
     * @param qty 门档费数量
     */
    public List<OrderItemBean> buildCoverChargeItems(List<OrderItemBean> items, int qty) {
        // A zero or negative quantity is rejected with an exception.
        if (qty <= 0) {
            throw new RuntimeException("this is impossible");
        }

        List<OrderItemBean> result = new ArrayList<>();

        // Keyed by the dish id parsed as an int, so a dish shared by several cover-charge items
        // appears once. Integer.valueOf throws if an id is not numeric.
        SparseArray<String> coverCharges = new SparseArray<>();

        for (OrderItemBean bean : items) {
            if (bean.cover_charge == 1) {
                // 包房费
                coverCharges.put(Integer.valueOf(bean.dish_id), bean.dish_id);
            }
        }

        // Each distinct dish is reloaded from the database into a new cover-charge item carrying
        // the given qty, in ascending key order.
        for (int i = 0; i < coverCharges.size(); i++) {
            String dish_id = coverCharges.valueAt(i);
            OrderItemBean temp = OrderItemBean.toOrderItem(DishDBUtils.queryDishById(getDBHelper(), dish_id));
            temp.cover_charge = 1;
            temp.qty = qty;
            result.add(temp);
        }

        return result;
    }

    /**
     * 获取退门档费
     *
     * @return
     */
    public List<OrderItemBean> collectReturnItems(int customerCount) {
        // Works on clones, so cart items stay unchanged. For each cover-charge dish it hands out
        // at most customerCount units across that dish's items, in cart order. The map holds how
        // many units are already assigned per dish id, and each returned clone carries its share
        // in returned_qty.
        List<OrderItemBean> result = new ArrayList<>();
        Map<String, Float> map = new HashMap<>();
        List<OrderItemBean> orderItemList = OrderCart.getItems();
        Float value;
        for (OrderItemBean bean : orderItemList) {
            OrderItemBean item = bean.clone();
            if (item.cover_charge == 1) {
                value = map.get(item.dish_id);
                // TODO 确定如果人数修改了，最后退的是门档费还是排序之前的门档费
                if (value == null) {
                    // First item of a dish: take customerCount if the item's remaining qty covers
                    // it, or else take all the remainder when it exceeds EPSILON. Example: count 4
                    // and an item with qty 3, returned 0, gives 3 taken and a map value of 3.
                    if ((item.qty - item.returned_qty) >= customerCount) {
                        map.put(item.dish_id, customerCount * 1.0f);
                        item.returned_qty = customerCount * 1.0f;
                        result.add(item);
                    } else {
                        if (item.qty - item.returned_qty > EPSILON) {
                            map.put(item.dish_id, item.qty - item.returned_qty);
                            item.returned_qty = item.qty - item.returned_qty;
                            result.add(item);
                        }
                    }
                } else if (value < customerCount) {
                    if ((item.qty - item.returned_qty) >= customerCount - value) {
                        map.put(item.dish_id, customerCount * 1.0f);
                        item.returned_qty = customerCount - value;
                        result.add(item);
                    } else {
                        if ((item.qty - item.returned_qty) > EPSILON) {
                            map.put(item.dish_id, value + (item.qty - item.returned_qty));
                            item.returned_qty = item.qty - item.returned_qty;
                            result.add(item);
                        }
                    }

                }
            }
        }

        return result;
    }

    /**
     * 是否有未结账的订单
     *
     * @return
     */
    public boolean hasUnsettledOrders() {
        // True when the cart holds any item at all.
        boolean result = false;
        if (OrderCart.itemCount() != 0) {
            result = true;
        }
        return result;
    }

    /**
     * 构建门桌默认菜品
     *
     * @param table
     * @return
     */
    public List<OrderItemBean> buildTableDefaultItems(TableBean table) {
        // TODO 处理包房费菜品停用；不存在；
        List<OrderItemBean> items = new ArrayList<>();
        // With no current market, the list is empty. Teas become cover-charge items sized to the
        // head count, while snacks take their dish's default unit quantity and no flag. Entries
        // whose dish is not found are skipped.
        MarketBean market = MarketDBUtils.queryCurMarket(getDBHelper());
        if (market != null) {
            ArrayList<TeaBean> teas = TeaDBUtils.queryTeaByMarketIdAndAreaId(getDBHelper(), market.id, table.area_id);
            ArrayList<TeaBean> snacks = TeaDBUtils.querySnackByMarketIdAndAreaId(getDBHelper(), market.id, table.area_id);
            for (TeaBean tea : teas) {
                DishBean dish = DishDBUtils.queryDishById(getDBHelper(), tea.dish_id);
                if (dish == null) {
                    continue;
                }
                OrderItemBean temp = OrderItemBean.toOrderItem(dish);
                temp.qty = table.customer_count;
                temp.cover_charge = 1;
                items.add(temp);
            }
            for (TeaBean tea : snacks) {
                DishBean dish = DishDBUtils.queryDishById(getDBHelper(), tea.dish_id);
                if (dish == null) {
                    continue;
                }
                OrderItemBean temp = OrderItemBean.toOrderItem(dish);
                temp.qty = dish.getDefaultUnit().default_qty;
                items.add(temp);
            }
        }
        return items;
    }

    /**
     * 计算账单总价.
     *
     * @param billInfo
     * @param orders
     */
    public void calculateBill(BillInfoBean billInfo, List<GetBillInfoResponse.Orders> orders) {
        // Only status, discount and paid are reset. Total, present and fee are added onto, so
        // whatever they held before is carried into the result.
        billInfo.status = BillInfoBean.STATUS_UNPAID;
        billInfo.discount = 0;
        billInfo.paid = 0;
        float present;
        float total;
        for (GetBillInfoResponse.Orders order : orders) {
            present = 0;
            total = 0;
            for (OrderItemBean item : order.items) {
                // Each line is unit price times the unreturned qty, plus the item's added price.
                // Presented subtotals are summed separately.
                total += item.unit_price * (item.qty - item.returned_qty) + item.getAddPrice();
                present += item.presentedSubTotal();
            }
            AreaBean area = TableDBUtils.queryAreaByAreaId(getDBHelper(), order.table.area_id);
            // The fee depends on the area model of each order's table: 0 adds nothing, 1 adds the
            // fixed quota, and 2 adds rate times that order's total minus presents. Any other
            // model throws, as does an area that cannot be found.
            switch (area.model) {
                case 0:
                    billInfo.fee += 0;
                    break;
                case 1:
                    billInfo.fee += area.quota;
                    break;
                case 2:
                    billInfo.fee += area.rate * (total - present);
                    break;
                default:
                    throw new RuntimeException("this is impossible");
            }
            billInfo.total += total;
            billInfo.present += present;
        }
        // Example: total 105.6, present 5, discount 0 and fee 10 give pay 110.6, unpaid 111 and
        // erased about -0.4.
        billInfo.pay = billInfo.total - billInfo.present - billInfo.discount + billInfo.fee;
        billInfo.unpaid = Math.round(billInfo.pay);
        billInfo.erased = billInfo.pay - Math.round(billInfo.pay);
    }

    private static class InstanceHolder {
        private static final OrderModel instance = new OrderModel();
    }
}
