/*
 * Links an item to a special offer through an activity id and a discounted price, which fastjson
 * serializes. The enabled and discount_rate fields are kept at runtime only, because fastjson
 * neither writes nor reads them.
 */
package com.dortevel.menu.bean.business.snack;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EasySpecialOfferBean implements Serializable, Cloneable {
    public int activity_id;
    public float discount_price;
    @JSONField(deserialize = false, serialize = false)
    public boolean enabled;
    @JSONField(deserialize = false, serialize = false)
    public float discount_rate;

    @Override
    public EasySpecialOfferBean clone() {
        try {
            // A shallow copy is complete here because every field is primitive.
            return (EasySpecialOfferBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
