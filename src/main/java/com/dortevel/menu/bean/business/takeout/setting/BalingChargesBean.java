/*
 * Carries the packaging-charge flags and free threshold, keeping both flags as ints where only 1
 * counts as true.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 打包费和免打包费设置
 */
public class BalingChargesBean implements Cloneable {

    public int is_set; // 是否设置
    public int enabled; // 是否启用
    public Integer free_subtotal; // 免打包费起点，未设置为null [必填]

    @JSONField(serialize = false, deserialize = false)
    public boolean isSet() {
        return is_set == 1;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setEnabled(boolean enabled) {
        // Kept out of JSON, so it only sets the int field, to 1 or 0.
        this.enabled = enabled ? 1 : 0;
    }

    public boolean enabled() {
        return enabled == 1;
    }

    @Override
    public BalingChargesBean clone() {
        try {
            // A field-by-field copy is a full copy here, since every field is a primitive or an
            // immutable Integer.
            return (BalingChargesBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
