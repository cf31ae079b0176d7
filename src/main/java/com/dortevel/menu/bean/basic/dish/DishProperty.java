/*
 * Holds the eight on/off dish properties as named Value slots indexed by the POS_ constants.
 * setValue loads them from a DishBean and mapToDish writes them back. Edits go through setStatus,
 * which asks checkChange whether flipping a slot's current state is allowed and leaves the reason
 * in errorMsgResId for getErrorMsgID to return. checkChange keeps the dish-set slot from being on
 * together with price-variable, weight or temporary, and refuses to unset a dish set that has
 * groups. updateValue narrows the held flags against a newer copy of the dish.
 */
package com.dortevel.menu.bean.basic.dish;

import com.dortevel.mango.R;
import com.dortevel.menu.model.DishModel;

import java.io.Serializable;

/**
 * 菜品属性值类。修改菜品属性时，菜品状态的切换规则：
 * 套餐与时价、称斤、临时属性不能同时设置；已添加分组的套餐不能取消套餐属性。
 */
public class DishProperty implements Serializable {

    /**
     * Length of the value array; the constructor reads this many names from DishModel, so its
     * property name list must hold at least eight entries.
     */
    private static final int SIZE = 8; // 属性有8个

    /**
     * One property: a display name fixed at construction plus a mutable flag, which the outer
     * class also writes directly.
     */
    public static class Value implements Serializable {
        private String name;
        private boolean status;

        public Value(String name, boolean status) {
            this.name = name;
            this.status = status;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }
    }

    public static final int POS_PRICE_VARIABLE = 0; // 位置0：时价菜
    public static final int POS_WEIGHT = 1; // 位置1：称斤菜
    public static final int POS_DISABLED = 2; // 位置2：停用菜品
    public static final int POS_MENU_VISIBLE = 3; // 位置3：扫码点菜隐藏菜品
    public static final int POS_TEMPORARY = 4; // 位置4：临时菜品
    public static final int POS_DISH_SET = 5; // 位置5：套餐
    public static final int POS_DISCOUNTABLE = 6; // 位置6: 菜品是否可参与打折
    public static final int POS_IS_DELIVERABLE = 7; // 位置7: 菜品是否可外卖

    // 菜品属性
    private Value[] value = new Value[SIZE];
    // 不能修改属性时, 错误信息的id
    private int errorMsgResId;

    /**
     * Builds every slot with the name at the same index of DishModel's property list and the same
     * initial status.
     */
    public DishProperty(boolean status) {
        String[] names = DishModel.getInstance().getDishProperties();
        for (int i = 0; i < value.length; i++) {
            value[i] = new Value(names[i], status);
        }
    }

    /**
     * Starts with all slots off, then copies the dish's flags in.
     */
    public DishProperty(DishBean dish) {
        this(false);
        setValue(dish);
    }

    public int size() {
        return value.length;
    }

    /** 清空属性值, 所有状态设为false */
    public void clear() {
        for (Value v : value) {
            v.status = false;
        }
    }

    /** 根据属性index获取菜品属性值 */
    public Value get(int index) {
        return value[index];
    }

    /** 检查修改状态index 是否成功 */
    public boolean checkChange(DishBean dish, int index) {
        // Decides from the slot's current status, not from a target value: an on slot is treated
        // as being turned off and an off slot as being turned on. When the change is allowed it
        // returns true and errorMsgResId stays -1.
        boolean result = false;
        errorMsgResId = -1; // 默认不显示错误信息, 防止上一次错误遗留
        if (value[index].status) {// 取消现有状态判断
            // Turning off the dish set is refused while the dish has any group; a null dish or a
            // null or empty group list allows it.
            if (index == POS_DISH_SET && dish != null) {
                if (dish.groups != null && dish.groups.size() != 0) {
                    errorMsgResId = R.string.toast_property_dishset_cant_cancel;
                } else {
                    // 没有添加任何分组，可以取消
                    result = true;
                }
            } else {
                result = true;
            }
        } else {// 设置新的状态, 和现有状态进行冲突判断
            if (value[POS_DISH_SET].status) {
                // Example: with the dish-set slot on, turning on weight (index 1) sets cant_comb
                // and returns false, while turning on discountable (index 6) passes.
                if (index == POS_PRICE_VARIABLE || index == POS_WEIGHT || index == POS_TEMPORARY) {
                    errorMsgResId = R.string.toast_property_dishset_cant_comb;
                } else {
                    result = true;
                }
            } else {
                // The reverse case: the dish set cannot be turned on while any of the three
                // conflicting slots is on.
                if (index == POS_DISH_SET && (value[POS_PRICE_VARIABLE].status || value[POS_WEIGHT].status || value[POS_TEMPORARY].status)) {
                    errorMsgResId = R.string.toast_property_dishset_cant_comb;
                } else {
                    // 其他的属性不存在冲突
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 根据返回的错误信息ID, 显示原因
     */
    public int getErrorMsgID() {
        return errorMsgResId;
    }

    /** 检查index状态，设置status值 */
    public boolean setStatus(DishBean dish, int index, boolean status) {
        // checkChange judges a flip of the current state, and the status argument is stored as
        // given once it passes; on refusal the slot is left unchanged and getErrorMsgID holds the
        // reason.
        boolean isValid = checkChange(dish, index);
        if (isValid) {
            value[index].status = status;
            return true;
        }
        return false;
    }

    /** 映射到菜品对象 */
    public void mapToDish(DishBean dish) {
        // Writes each flag as 1 or 0; the dish-set slot goes into dish.type.
        dish.is_price_variable = value[POS_PRICE_VARIABLE].status ? 1 : 0;
        dish.is_weight = value[POS_WEIGHT].status ? 1 : 0;
        dish.is_disabled = value[POS_DISABLED].status ? 1 : 0;
        dish.is_menu_visible = value[POS_MENU_VISIBLE].status ? 1 : 0;
        dish.is_temporary = value[POS_TEMPORARY].status ? 1 : 0;
        dish.type = value[POS_DISH_SET].status ? 1 : 0;
        dish.is_discountable = value[POS_DISCOUNTABLE].status ? 1 : 0;
        dish.is_deliverable = value[POS_IS_DELIVERABLE].status ? 1 : 0;
    }

    /** 将菜品对象赋值到当前属性值 */
    public void setValue(DishBean dish) {
        // Only an exact 1 counts as on; the dish-set slot is on when type equals DishBean.DISHSET.
        value[POS_PRICE_VARIABLE].status = dish.is_price_variable == 1;
        value[POS_WEIGHT].status = dish.is_weight == 1;
        value[POS_DISABLED].status = dish.is_disabled == 1;
        value[POS_MENU_VISIBLE].status = dish.is_menu_visible == 1;
        value[POS_TEMPORARY].status = dish.is_temporary == 1;
        value[POS_DISH_SET].status = dish.type == DishBean.DISHSET;
        value[POS_DISCOUNTABLE].status = dish.is_discountable == 1;
        value[POS_IS_DELIVERABLE].status = dish.is_deliverable == 1;
    }

    /** 根据新获得的菜品对象,更新菜品属性 */
    public void updateValue(DishBean dish) {
        // Each slot stays on only if it was already on and the new dish still has that flag
        // nonzero, so this can clear flags but never set them. Unlike setValue, any nonzero value
        // keeps a flag. Example: weight on locally with is_weight 0 becomes off; weight off
        // locally with is_weight 1 stays off.
        value[POS_PRICE_VARIABLE].status = dish.is_price_variable != 0 && value[POS_PRICE_VARIABLE].status;
        value[POS_WEIGHT].status = dish.is_weight != 0 && value[POS_WEIGHT].status;
        value[POS_DISABLED].status = dish.is_disabled != 0 && value[POS_DISABLED].status;
        value[POS_MENU_VISIBLE].status = dish.is_menu_visible != 0 && value[POS_MENU_VISIBLE].status;
        value[POS_TEMPORARY].status = dish.is_temporary != 0 && value[POS_TEMPORARY].status;
        value[POS_DISH_SET].status = dish.type != DishBean.SINGLE && value[POS_DISH_SET].status;
        value[POS_DISCOUNTABLE].status = dish.is_discountable != 0 && value[POS_DISCOUNTABLE].status;
        value[POS_IS_DELIVERABLE].status = dish.is_deliverable != 0 && value[POS_IS_DELIVERABLE].status;
    }
}
