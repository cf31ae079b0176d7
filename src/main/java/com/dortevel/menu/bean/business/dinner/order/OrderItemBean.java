/*
 * Turns a cached dish, a tea, or a dish picked with a price spec in the UI into an order line that
 * is sent to the server as JSON, then tracks the line's quantity, returned and presented amounts,
 * start mode, urging, cooking methods and set-dish groups. Prices come from realUnitPrice and
 * leftQty: subTotal bills what is still served, returnSubTotal prices what was sent back, and
 * getAddPrice totals only the surcharges. Changes to start mode and urging spread from the item
 * down to its groups. clone copies the cooking-method and group lists deeply, so an edited copy
 * leaves the original's lists untouched.
 */
package com.dortevel.menu.bean.business.dinner.order;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.lib.utils.common.ListUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.support.protocol.unit.UnitPriceElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络通信用的
 */
public class OrderItemBean implements Serializable, Cloneable {

    /**
     * Server-side id of the line; it stays 0 until the server assigns one, and isSent depends on
     * that.
     */
    public long id; // 系统id(商品id)
    public long client_order_item_id; // 移动端id
    public float qty; // 数量
    public String remark = ""; // 备注
    /**
     * DishBean.SINGLE makes the price methods add the item's own cooking methods; DishBean.DISHSET
     * makes them add each group's combo dishes instead.
     */
    public int type = DishBean.SINGLE; // 菜式类型 0：普通，1：套餐
    public int cover_charge; // 翻台费数量
    public int service_mode; // 起菜类型
    @JSONField(deserialize = false, serialize = false)
    public int unit_type = UnitBean.TYPE_DECIMAL; // 商品所选规格的类型
    public String dish_id; // 商品id
    public int is_discountable; // 是否允许打折
    @JSONField(serialize = false)
    public String image_name;
    public String unit; // 商品规格名称
    public int unit_id; // 价格规格id
    public float unit_price; // 价格规格单价
    @JSONField(serialize = false)
    public float default_price;
    public long dish_updated_at;
    /**
     * Any value above 0 marks the line as presented, which makes subTotal return 0 and changes
     * equals.
     */
    public float presented_qty; // 菜品赠送后总数量
    public String reason_of_present; // 赠送原因
    @JSONField(serialize = false)
    public float discount_rate; // 原菜品折扣
    public float price; // 单品价格
    /**
     * 0 means no override, and realUnitPrice then falls back to unit_price.
     */
    public float real_unit_price; // 实际单价
    public String name;
    @JSONField(serialize = false)
    public String category;
    public int is_temporary;
    public int is_current_price;
    public int need_to_be_weighed;
    public String reason_of_return;
    public float returned_qty;
    @JSONField(serialize = false)
    public Long returned_at;
    public ArrayList<CookWayBean> cookways = new ArrayList<>(); // 做法
    @JSONField(serialize = false)
    public float added_price = 0; // 附加的所有总价
    public List<OrderGroup> groups = new ArrayList<>(); // 套餐
    @JSONField(deserialize = false, serialize = false)
    public float member_price; // 会员价
    @JSONField(serialize = false)
    public String returned_by_user_name; // 退菜人
    @JSONField(serialize = false)
    public String created_by_user_name; // 点菜人
    @JSONField(serialize = false)
    public long created_at; // 点菜时间
    @JSONField(deserialize = false, serialize = false)
    public boolean is_urged; // 是否加急

    @JSONField(deserialize = false, serialize = false)
    public ArrayList<OrderPkgDish> selectedDishes = new ArrayList<>();// 历史记录,已点菜品

    /**
     * If the dish is not in DishCache, the result starts blank and has no name or dish_id. The
     * unit and price fields are then read from the text shown in the spec element. qty comes from
     * the unit's default_qty only when UnitCache knows the unit; otherwise it keeps the value from
     * the dish conversion, or 0 on a blank bean.
     */
    public static OrderItemBean toOrderItem(DishProtocol data,
                                            UnitPriceElement unitPriceElement) {
        OrderItemBean orderItem = new OrderItemBean();

        DishBean dish = DishCache.getDishById(data.dishId);
        if (dish != null) {
            orderItem = toOrderItem(dish);
        }
        orderItem.unit_id = unitPriceElement.unitId;
        // unit_price, price and default_price all get the same parsed value, so price here is a
        // single unit and is not multiplied by qty.
        orderItem.unit_price = NumberParser.toFloat(unitPriceElement.priceView
                .text);
        orderItem.unit = unitPriceElement.nameView.text;
        orderItem.price = NumberParser.toFloat(unitPriceElement.priceView
                .text);
        orderItem.default_price = NumberParser.toFloat(unitPriceElement.priceView
                .text);

        UnitBean unitBean = UnitCache.getUnitById(unitPriceElement.unitId);
        if (unitBean == null) {
            LogUtils.logError("unitBean is null:" + unitPriceElement.unitId
                    + ",dish id:" + data.dishId + ",name:");
        } else {
            orderItem.unit_type = unitBean.type;
            orderItem.qty = unitBean.default_qty;
        }
        if (data.image != null) {
            orderItem.image_name = data.image.foreground;
        }

        return orderItem;
    }

    /**
     * Copies the identity, the groups (each wrapped in an OrderGroup) and the dish's currently
     * selected price spec. The line price is unit price times default quantity: a spec at 8 with
     * default_qty 2 gives price 16 and qty 2.
     */
    public static OrderItemBean toOrderItem(DishBean dishBean) {
        OrderItemBean orderMenu = new OrderItemBean();
        orderMenu.dish_id = dishBean.id;
        orderMenu.category = dishBean.type_id;

        if (dishBean.image_name != null) {
            orderMenu.image_name = dishBean.image_name;
        }
        orderMenu.name = dishBean.name;
        orderMenu.type = dishBean.type;

        if (dishBean.groups != null) {
            for (Group group : dishBean.groups) {
                OrderGroup g = new OrderGroup(group);
                orderMenu.groups.add(g);
            }
        }
        orderMenu.is_temporary = dishBean.is_temporary;
        orderMenu.is_current_price = dishBean.is_price_variable;
        UnitPriceBean unitPriceBean = dishBean.getSelectedUnitBean();
        orderMenu.unit_id = unitPriceBean.id;
        orderMenu.unit = unitPriceBean.name;
        orderMenu.unit_price = unitPriceBean.price;
        orderMenu.default_price = unitPriceBean.price;
        orderMenu.qty = unitPriceBean.default_qty;
        orderMenu.price = unitPriceBean.price * unitPriceBean.default_qty;
        orderMenu.unit_type = unitPriceBean.type;
        orderMenu.member_price = unitPriceBean.member_price;
        return orderMenu;
    }

    /**
     * Looks up the tea's dish in the cache and converts it like any other dish. Returns null when
     * the dish is not cached.
     */
    public static OrderItemBean toOrderItem(TeaBean teaBean) {
        DishBean dish = DishCache.getDishById(teaBean.dish_id);
        if (dish == null) {
            LogUtils.logError("dish is null,dish id:" + teaBean.dish_id);
            return null;
        }
        return toOrderItem(dish);
    }

    /**
     * Joins the remark and the cooking-method names with commas. A remark "less salt" with methods
     * spicy and fried gives "less salt,spicy,fried"; a remark with no methods gives "less salt,".
     */
    public static String getStringRemark(ArrayList<CookWayBean> cookways,
                                         String remark) {
        StringBuilder nameString = new StringBuilder();
        if (!TextUtils.isEmpty(remark)) {
            nameString.append(remark).append(",");
        }
        if (cookways != null && cookways.size() > 0) {
            for (int i = 0; i < cookways.size(); i++) {
                String item = cookways.get(i).name;
                if (i == cookways.size() - 1) {
                    nameString.append(item);
                } else {
                    nameString.append(item).append(",");
                }
            }
        }
        return nameString.toString();
    }

    @JSONField(serialize = false)
    public boolean isSent() {
        // Only lines the server has already stored carry a positive id.
        return id > 0;
    }

    @JSONField(deserialize = false, serialize = false)
    public float getAddPrice() {
        float price = 0;
        for (CookWayBean item : this.cookways) {
            if (leftQty() > 0) { // 只计算未退的数量
                price += item.isAddForNum == 0 ? item.add_price : item.add_price
                        * leftQty();
            }
        }
        for (OrderGroup group : this.groups) { // 计算子菜的附加费
            for (int index = 0; index < group.getSelectedSize(); index++) {
                if (leftQty() > 0) {
                    // Each selected sub-dish computes its own surcharge for the remaining quantity
                    // of the set.
                    price += group.getSelectedAt(index).getAddPrice(
                            leftQty());
                }
            }
        }
        return price;
    }
    
    /**
     * 设置起菜类型
     * 
     * @param service_mode
     * @return 是否改变了起菜类型
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean setServiceMode(int service_mode) {
        // Returns false only when both the old and new mode are 0. Any other call, even one that
        // repeats the same nonzero mode, overwrites the mode, pushes it down to every group and
        // reports a change.
        if (service_mode == 0 && this.service_mode == 0) { // 都为0则不用变化
            return false;
        } else {
            this.service_mode = service_mode;
            for (OrderGroup group : this.groups) {
                group.setServiceMode(service_mode);
            }
            return true;
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean setUrged() {
        if (is_urged) {
            return false;
        } else {
            is_urged = true;
            for (OrderGroup group : this.groups) {
                group.setUrged();
            }
            return true;
        }
    }
    
    private boolean isPresented() {
        return presented_qty > 0;
    }

    private boolean isReturned() {
        return returned_at > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof OrderItemBean)){
            return false;
        }

        OrderItemBean other = (OrderItemBean) o;
        if (isPresented() != other.isPresented()){
            return false;
        }

        // 起菜方式
        if (service_mode != other.service_mode) {
            return false;
        }

        // 商品ID
        if (!TextUtils.equals(dish_id, other.dish_id)) {
            return false;
        }

        // 名称
        if (!TextUtils.equals(name, other.name)) {
            return false;
        }

        // 价格规格
        if (!TextUtils.equals(unit, other.unit)
                || realUnitPrice() != other.realUnitPrice()) {
            return false;
        }

        // 备注
        if (!TextUtils.equals(remark, other.remark)) {
            return false;
        }

        // 点套餐和单品做区分
        if (type != DishBean.SINGLE) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                if (!groups.get(i).equals(other.groups.get(i))) {
                    return false;
                }
            }

            return true;
        }
        return ListUtils.isSameList(cookways, other.cookways);
    }

    @Override
    public OrderItemBean clone() {
        try {
            // super.clone copies every field shallowly; the two lists below are then rebuilt from
            // per-element clones so edits to the copy stay separate.
            OrderItemBean object = (OrderItemBean) super.clone();
            object.cookways = new ArrayList<>();
            for (CookWayBean item : cookways) {
                object.cookways.add(item.clone());
            }

            object.groups = new ArrayList<>();
            for (OrderGroup item : groups) {
                object.groups.add(item.clone());
            }

            return object;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this path is not expected to run; it wraps the
            // checked exception so that callers need not catch it.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * isOrigin true prices the full ordered qty; false prices only leftQty. A presented line
     * always costs 0. Example: unit price 12, qty 3 and returned 1 with isOrigin false gives 12 ×
     * 2 = 24 before surcharges. For a set, a combo dish with qty 2 is counted 2 × 2 = 4 times,
     * both for its unit price and for its cooking methods. The sum is rounded by
     * MoneyFormatter.round.
     */
    public float subTotal(boolean isOrigin) {
        if (presented_qty > 0) {
            return 0;
        }
        float leftPrice = realUnitPrice() * (isOrigin ? qty : leftQty());
        if (type == DishBean.SINGLE) {
            for (CookWayBean item : cookways) {
                leftPrice = item.addPrice(isOrigin ? qty : leftQty()) + leftPrice;
            }
        } else if (type == DishBean.DISHSET) {
            for (OrderGroup group : this.groups) {
                for (OrderPkgDish item : group.combos) {
                    float quantity = (isOrigin ? qty : leftQty()) * item.qty;
                    leftPrice = leftPrice + item.getUnitPrice() * quantity;
                    for (CookWayBean cookWay : item.selectedCookways) {
                        leftPrice = leftPrice + cookWay.addPrice(quantity);
                    }
                }
            }
        }
        return MoneyFormatter.round(leftPrice);
    }

    /**
     * Prices only the returned portion: the effective unit price times returned_qty, plus
     * cooking-method charges given both the ordered and the returned quantity. For sets, each
     * combo's returned quantity is returned_qty × combo qty.
     */
    public float returnSubTotal() {
        float price = realUnitPrice() * this.returned_qty;
        if (type == DishBean.SINGLE) {
            for (CookWayBean item : cookways) {
                price += item.addPrice(qty, this.returned_qty);
            }
        } else if (type == DishBean.DISHSET) {
            for (OrderGroup group : this.groups) {
                for (OrderPkgDish item : group.combos) {
                    float left_returned_qty = this.returned_qty * item.qty;
                    price += item.getUnitPrice() * left_returned_qty;
                    for (CookWayBean cookWay : item.selectedCookways) {
                        price += cookWay.addPrice(qty * item.qty,
                                left_returned_qty);
                    }
                }
            }
        }
        return MoneyFormatter.round(price);
    }

    @Deprecated
    public float presentedSubTotal() {
        // Multiplies the effective unit price by presented minus returned portions, then adds
        // cooking-method charges on the presented or ordered quantity.
        float price = realUnitPrice() * (presented_qty - returned_qty);
        if (type == DishBean.SINGLE) {
            for (CookWayBean item : cookways) {
                price = item.addPrice(presented_qty) + price;
            }
        } else if (type == DishBean.DISHSET) {
            for (OrderGroup group : this.groups) {
                for (OrderPkgDish item : group.combos) {
                    for (CookWayBean cookWay : item.selectedCookways) {
                        price += cookWay.addPrice(qty * item.qty);
                    }
                }
            }
        }
        return MoneyFormatter.round(price);
    }

    public float realUnitPrice() {
        // The override wins whenever it is nonzero: real_unit_price 10 with unit_price 12 gives
        // 10, while 0 gives 12.
        return this.real_unit_price == 0 ? this.unit_price : this.real_unit_price;
    }

    public float leftQty() {
        // Portions still served; qty 3 with returned_qty 1 gives 2.
        return this.qty - this.returned_qty;
    }
}
