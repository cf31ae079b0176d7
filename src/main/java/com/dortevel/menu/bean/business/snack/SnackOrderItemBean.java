/*
 * Represents a dish as ordered in a local snack bill: either a single dish, or a set meal whose
 * choices sit in groups of SnackOrderGroup combos. toOrderItem builds an item from a DishBean and
 * a chosen unit. Quantity edits keep qty within QTY_MIN..QTY_MAX, and the flags is_presented and
 * is_returned steer every price method: a presented line totals 0 and is reported through the
 * present totals, and a returned line is negated. calcPrice is the shared base that scales the
 * unit price and optional combo prices by qty; the subtotal methods apply the special-offer
 * percentage on top, and getAddPrice covers cookways. equals decides whether two lines can be
 * merged, and clone gives a copy with its own groups, cookways and offer.
 */
package com.dortevel.menu.bean.business.snack;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.common.ListUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class SnackOrderItemBean extends BaseBean implements Serializable, Cloneable {
    /** 数量上限 */
    public static final int QTY_MAX = 999;

    /** 数量下限 */
    public static final int QTY_MIN = 1;

    /** 数量为0 */
    public static final int QTY_ZERO = 0;

    /** 菜品来自后台的ID */
    public String dish_id;

    /**
     * 菜品名称
     */
    public String name;

    /**
     * 菜品分类
     */
    public CategoryBean dish_type;

    /**
     * 菜品部门
     */
    @Nullable
    public DepartmentBean department;

    /**
     * 菜品对应的百分比折扣
     */
    @Nullable
    public Float discount_rate;

    /**
     * 菜品类型
     */
    public int type;

    /**
     * 原价
     */
    public float price;

    // 最终价
    public float final_price;

    /**
     * 是否是变价菜
     */
    public boolean is_price_variable;
    /**
     * 是否是打包
     */
    public boolean is_packaged;

    /**
     * 是否可折扣
     */
    public boolean is_discountable;

    /**
     * 赠送
     */
    public boolean is_presented;

    /**
     * 退菜
     */
    public boolean is_returned;

    /** 菜品的图片 */
    public String image_large;

    public String image_medium;

    public String image_small;

    /**
     * 单位
     */
    public UnitPriceBean unit;

    /**
     * Ordered quantity in the chosen unit. It is a float, so modifyQty accepts fractional amounts.
     */
    public float qty;

    /** 加料 */
    @Nullable
    public ArrayList<SnackCookwayBean> cookways = new ArrayList<>();

    /**
     * Groups of a set meal. toOrderItem always sets a list here, which is empty when the dish has
     * no groups.
     */
    @Nullable
    public List<SnackOrderGroup> groups;

    // 操作人
    public BasicUserBean returned_user;

    // 退菜原因
    public String reason_of_return;

    // 退菜时间
    @Nullable public Long returned_at;

    // 退菜数量
    @Nullable public Float returned_qty;

    /** 普通特价菜 */
    @Nullable
    public EasySpecialOfferBean special_offer;

    /**
     * 菜品备注
     */
    @Nullable public String remark;

    /**
     * 根据菜品和所选单位生成点单菜品
     *
     * @param dishBean 菜品
     * @param unit 所选单位
     * @return 本地账单中的菜品
     */
    public static SnackOrderItemBean toOrderItem(DishBean dishBean,
            UnitPriceBean unit) {
        SnackOrderItemBean item = new SnackOrderItemBean();
        item.dish_id = dishBean.id;
        // Clones the cached category so changes to this item's dish_type do not reach the cache.
        // The cache must hold dishBean.type_id.
        item.dish_type = CategoryCache.getCategoryById(dishBean.type_id).clone();
        item.type = dishBean.type;
        item.name = dishBean.name;
        // A department with id 0 is treated as none and stored as null.
        if (dishBean.department != null && dishBean.department.id != 0) {
            item.department = dishBean.department;
        } else {
            item.department = null;
        }
        item.unit = unit;
        item.qty = unit.default_qty;
        item.is_price_variable = dishBean.is_price_variable == 1;
        item.is_discountable = dishBean.is_discountable == 1;
        item.groups = new ArrayList<>();
        SnackOrderGroup group;
        // Each SnackOrderGroup is built from the dish's group, which pre-selects that group's
        // default combos.
        for (Group mGroup : dishBean.groups) {
            group = new SnackOrderGroup(mGroup);
            item.groups.add(group);
        }
        item.image_large = dishBean.image_large_url;
        item.image_medium = dishBean.image_medium_url;
        item.image_small = dishBean.image_small_url;
        return item;
    }

    /**
     * Flattens the combos of all groups in order into a new list, which may be empty. The combos
     * in it are the live objects, so packageDish can change them through this list.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<SnackOrderPkgDish> getSelectedDishes() {
        List<SnackOrderPkgDish> dishes = new ArrayList<>();
        if (groups == null) {
            return dishes;
        }
        for (SnackOrderGroup snackOrderGroup : groups) {
            dishes.addAll(snackOrderGroup.combos);
        }
        return dishes;
    }

    public boolean isSingle() {
        return type == DishBean.SINGLE;
    }

    /**
     * 修改数量
     *
     * @param newQty 要修改的数量
     * @return 是否修改成功
     */
    public boolean modifyQty(float newQty) {
        // Accepts 0 < newQty <= 999. Example: 0 or 1000 leaves qty unchanged and returns false.
        // Values between 0 and 1 pass here, even though decrease keeps at least 1.
        if (newQty > 0 && newQty <= SnackOrderItemBean.QTY_MAX) {
            this.qty = newQty;
            return true;
        }
        return false;
    }

    /**
     * 减数量
     *
     * @return 是否成功
     */
    public boolean decrease() {
        // 减到剩下一个时,不提供减操作
        if (qty - 1 < SnackOrderItemBean.QTY_MIN) {
            return false;
        }
        // Example: qty 2 becomes 1, while qty 1.5 is refused because 0.5 is below QTY_MIN.
        this.qty -= 1;
        return true;
    }

    /**
     * 增加数量
     *
     * @return 是否成功
     */
    public boolean increase() {
        // Increments first and clamps afterwards. At 999 the call leaves 999 and returns false; at
        // 998.5 it clamps to 999 and also returns false even though qty changed.
        this.qty += 1;
        if (qty > SnackOrderItemBean.QTY_MAX) {
            this.qty = SnackOrderItemBean.QTY_MAX;
            return false;
        }
        return true;
    }

    /**
     * 计算该规格的价格，包括可选的金额，不包括加料
     *
     * @return 规格和单位算出来的金额
     */
    public float getUnitPriceWithOpt() {
        // Gives the price for one unit: unit.price plus each optional combo's unit price times
        // that combo's qty. This item's qty is not applied. Example: 20 + 5 × 2 = 30.
        float price = unit.price;
        if (groups != null) {
            for (SnackOrderGroup group : groups) {
                if (group.optional == 1) {
                    for (SnackOrderPkgDish dish : group.combos) {
                        price += dish.unit.price * dish.qty;
                    }
                }
            }
        }
        return price;
    }

    /**
     * 该菜的金额
     *
     * @return 价格
     */
    public float getSubTotal() {
        // Uses the normal unit price; getMemberSubTotal calls the same private method with
        // member_price.
        return getSubTotal(unit.price);
    }

    /**
     * 该菜的价格不考虑特价的折扣
     *
     * @return 该菜的价格不考虑特价的折扣
     */
    public float getSubTotalWithoutSpecialOffer() {
        // Same as getSubTotal without the special offer: calcPrice only, negated for a returned
        // line.
        if (is_presented) {
            return 0;
        }
        float subTotal = calcPrice(unit.price);
        if (is_returned) {
            subTotal = -subTotal;
        }
        return subTotal;
    }

    /**
     * 该菜的价格,不包含可选套餐的价格
     *
     * @return 该菜的价格,不包含可选套餐的价格
     */
    public float getSubTotalWithoutOptional() {
        if (is_presented) {
            return 0;
        }
        // The special offer's discount_rate is a percent. For example, 10 × 2 at 80 gives 16.
        float subTotal = unit.price * qty;
        if (enabledSpecialOffer()) {
            subTotal = (float) (subTotal * (0.01 * special_offer.discount_rate));
        }
        if (is_returned) {
            subTotal = -subTotal;
        }
        return subTotal;
    }

    /**
     * 赠送金额
     *
     * @return 赠送金额
     */
    public float getPresentTotal() {
        return getPresentTotal(unit.price);
    }

    /**
     * 该菜的会员价
     *
     * @return 会员该菜的价格
     */
    public float getMemberSubTotal() {
        return getSubTotal(unit.member_price);
    }

    public float getMemberPresentTotal() {
        return getPresentTotal(unit.member_price);
    }

    /**
     * 该菜品的金额
     *
     * @param unitPrice 菜品单位价格
     * @return 该菜金额
     */
    private float getSubTotal(float unitPrice) {
        // Applies steps in this order: calcPrice, then the offer percentage, then the sign for a
        // return. Example: calcPrice 30 at rate 50 on a returned line gives -15. A presented line
        // is counted by getPresentTotal instead.
        if (is_presented) {
            return 0;
        }
        // The special offer's discount_rate is a percent, as in getSubTotalWithoutOptional.
        float subTotal = calcPrice(unitPrice);
        if (enabledSpecialOffer()) {
            // This Java assert only runs when assertions are enabled; enabledSpecialOffer has
            // already ensured special_offer is non-null.
            assert special_offer != null;
            subTotal = (float) (subTotal * (0.01 * special_offer.discount_rate));
        }
        if (is_returned) {
            subTotal = -subTotal;
        }
        return subTotal;
    }


    /**
     * 赠送商品的金额
     *
     * @return 该菜金额
     */
    private float getPresentTotal(float unitPrice) {
        // Returns the full calcPrice value for a presented line, with no offer and no sign change,
        // and 0 for any other line.
        return is_presented ? calcPrice(unitPrice) : 0;
    }

    /**
     * 计算商品的总价
     *
     * @param unitPrice 商品规格单价
     * @return 商品总价
     */
    public float calcPrice(float unitPrice) {
        // Computes qty × unitPrice, then adds, for optional groups only, each combo's unit price ×
        // combo qty × item qty. Combos always use their own unit.price, even when unitPrice is the
        // member price. Example: qty 2 at 20 with one optional combo at 5 × 1 gives 40 + 10 = 50.
        float subTotal = qty * unitPrice;
        // 套餐
        if (groups != null) {
            for (SnackOrderGroup group : groups) {
                if (group.optional == 1) {
                    for (SnackOrderPkgDish par : group.combos) {
                        subTotal += par.unit.price * par.qty * qty;
                    }
                }
            }
        }
        return subTotal;
    }

    /**
     * 计算加料金额
     *
     * @return 加料金额
     */
    @JSONField(serialize = false)
    public float getAddPrice() {
        // A presented line adds nothing here, because getPresentAddPrice reports it. A single dish
        // with cookways sums them scaled by qty. Every other case, including a single dish with
        // null cookways, sums the add-ons of all selected combos, fixed groups included. The
        // result is negated for a returned line.
        float addPrice = 0;
        if (!is_presented) {
            // 点菜加料
            if (isSingle() && cookways != null) {
                for (CookWayBean cookWayBean : cookways) {
                    addPrice += cookWayBean.addPrice(qty);
                }
            } else {
                List<SnackOrderPkgDish> usedDishes = getSelectedDishes();
                for (SnackOrderPkgDish dish : usedDishes) {
                    addPrice += dish.getAddPrice(qty);
                }
            }
        }

        if (is_returned) {
            addPrice = -addPrice;
        }
        return addPrice;
    }

    /**
     * 赠送的加料金额
     *
     * @return 赠送菜的添加金额
     */
    public float getPresentAddPrice() {
        // Counterpart of getAddPrice for presented lines. DISHSET sums the combo add-ons, and
        // other types sum their cookways. No sign is applied for returns, and a line that is not
        // presented gives 0.
        if (is_presented) {
            // 套餐
            if (this.type == DishBean.DISHSET) {
                float addPrice = 0;
                List<SnackOrderPkgDish> usedDishes = getSelectedDishes();
                for (SnackOrderPkgDish dish : usedDishes) {
                    addPrice += dish.getAddPrice(qty);
                }
                return addPrice;
            }
            // 单品
            if (cookways != null) {
                float addPrice = 0;
                for (CookWayBean cookWayBean : cookways) {
                    addPrice += cookWayBean.addPrice(qty);
                }
                return addPrice;
            }
        }
        return 0;
    }

    /**
     * 赠送当前菜品
     */
    public void presentDish() {
        // Only a line that is neither presented nor returned can be presented; otherwise the
        // assertion throws.
        Assert.assertTrue(!is_presented && !is_returned);
        is_presented = true;
    }

    /**
     * 取消当前菜品的赠送
     */
    public void cancelPresentDish() {
        Assert.assertTrue(is_presented);
        is_presented = false;
    }

    /**
     * 退菜
     *
     * @param reason 退菜原因
     */
    public void returnDish(@Nullable String reason) {
        // Returning clears is_presented, so a presented line that is returned is priced as a
        // returned line.
        Assert.assertTrue(!is_returned);
        is_presented = false;
        is_returned = true;
        reason_of_return = reason;
    }

    /**
     * 打包操作
     */
    public void packageDish() {
        // For a set meal the toggle applies to all selected combos together: if every one is
        // packaged, all are unpacked, otherwise all become packaged. With no combos,
        // isDishPackaged stays true and nothing changes. The item's own is_packaged flag is left
        // alone for set meals.
        if (isSingle()) {
            is_packaged = !is_packaged;
        } else {
            List<SnackOrderPkgDish> usedDishes = getSelectedDishes();
            boolean isDishPackaged = true;
            for (SnackOrderPkgDish dish : usedDishes) {
                isDishPackaged = isDishPackaged && dish.is_packaged;
            }
            if (isDishPackaged) {
                for (SnackOrderPkgDish dish : getSelectedDishes()) {
                    dish.is_packaged = false;
                }
            } else {
                for (SnackOrderPkgDish dish : getSelectedDishes()) {
                    dish.is_packaged = true;
                }
            }
        }
    }


    /** 获取收费的做法/加料 */
    public List<CookWayBean> getCookwaysCharge() {
        // Keeps the cookways whose add_price is non-zero, and returns an empty list when there are
        // none.
        List<CookWayBean> list = new ArrayList<>();
        if (cookways != null && cookways.size() > 0) {
            for (CookWayBean cookWay : cookways) {
                if (cookWay.add_price != 0) {
                    list.add(cookWay);
                }
            }
        }
        return list;
    }

    /**
     * 获取免费的做法
     *
     * @return 做法和特殊要求串
     */
    public String getCookwaysFree() {
        // Writes each free cookway name followed by a comma, then the remark. Example: "no ice,"
        // followed by "less sugar" gives "no ice,less sugar".
        StringBuilder builder = new StringBuilder();
        if (cookways != null && cookways.size() > 0) {
            for (CookWayBean cookWay : cookways) {
                if (cookWay.add_price == 0) {
                    builder.append(cookWay.name).append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            builder.append(remark);
        }
        return builder.toString();
    }

    /**
     * 对小吃菜的单品和套餐添加加料进行折扣
     *
     * @param discount 折扣
     */
    public void discount(float discount) {
        // discount is a percent: price 20 at 80 gives final_price 16. It also applies to the
        // item's cookways and to the cookways of every combo, optional or not. Unit prices and
        // combo prices are not changed.
        this.final_price = this.price * discount * 0.01f;

        if (this.cookways != null) {
            for (SnackCookwayBean cookway : this.cookways) {
                cookway.final_price = cookway.price * discount * 0.01f;
            }
        }

        if (this.groups != null) {
            for (SnackOrderGroup group : this.groups) {
                for (SnackOrderPkgDish dish : group.combos) {
                    for (SnackCookwayBean cookway : dish.cookways) {
                        cookway.final_price = cookway.price * discount * 0.01f;
                    }
                }
            }
        }
    }

    @Override
    public SnackOrderItemBean clone() {
        SnackOrderItemBean copy = null;
        // The groups, cookways and offer below are replaced with copies of their elements, so
        // edits to the copy do not reach the original. Other fields keep whatever super.clone
        // gave.
        copy = (SnackOrderItemBean) super.clone();

        if (this.groups != null) {
            copy.groups = new ArrayList<>();
            for (SnackOrderGroup group : this.groups) {
                copy.groups.add(group.clone());
            }
        }

        if (this.cookways != null) {
            copy.cookways = new ArrayList<>();
            for (SnackCookwayBean cookway : this.cookways) {
                copy.cookways.add(cookway.clone());
            }
        }

        if (this.special_offer != null) {
            copy.special_offer = this.special_offer.clone();
        }

        return copy;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof SnackOrderItemBean)) {
            return false;
        }

        SnackOrderItemBean other = (SnackOrderItemBean) object;
        // 特价菜 不合并
        if (this.enabledSpecialOffer() || other.enabledSpecialOffer()) {
            return false;
        }
        if (this.is_presented != other.is_presented) {
            return false;
        }
        if (this.is_returned != other.is_returned) {
            return false;
        }
        if (!TextUtils.equals(this.dish_id, other.dish_id)) {
            return false;
        }
        if (!TextUtils.equals(this.name, other.name)) {
            return false;
        }
        // unit must be non-null on this item.
        if (!this.unit.equals(other.unit)) {
            return false;
        }
        if (!TextUtils.equals(remark, other.remark)) {
            return false;
        }
        // 单品
        if (this.type == DishBean.SINGLE) {
            // A single dish compares its cookways. A set meal compares its groups pair by pair in
            // position, so the same groups in a different order count as unequal.
            return ListUtils.isSameList(this.cookways, other.cookways);
        }
        // 套餐
        else {
            if (this.groups.size() == other.groups.size()) {
                int len = this.groups.size();
                for (int i = 0; i < len; i++) {
                    if (!this.groups.get(i).equals(other.groups.get(i))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * An offer counts only when it is present and its enabled flag is set.
     */
    public boolean enabledSpecialOffer() {
        return special_offer != null && special_offer.enabled;
    }
}
