/*
 * Takeout delivery recipient; two helpers kept out of fastjson build display strings, and clone
 * gives a field-by-field copy.
 */
package com.dortevel.menu.bean.business.takeout;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 外卖收件人信息
 */
public class RecipientBean implements Cloneable {
    public long id;
    public int gender;
    public String name;
    public String phone;
    public String address1;
    public String address2;
    public String address_name;

    @JSONField(deserialize = false, serialize = false)
    public String getAddress() {
        // Uses only address_name and address2, joined by one space; a null part appears as "null"
        // through string concatenation.
        return address_name + " " + address2;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getContact() {
        return name + " " + phone;
    }

    @Override
    public RecipientBean clone() {
        try {
            return (RecipientBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown unchecked, so callers of clone need no try block.
            throw new RuntimeException(e.getMessage());
        }
    }
}
