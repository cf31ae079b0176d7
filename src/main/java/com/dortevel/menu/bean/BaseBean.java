/*
 * Base bean that gives every cached business object a numeric id, two timestamps, a cache key
 * taken from the id, and a shallow clone that subclasses extend.
 */
package com.dortevel.menu.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Common base of the business beans kept in the caches (tables, orders, bills, payments,
 * self-help orders, snack documents): the server id and the two timestamps.
 */
public class BaseBean implements Serializable, Cloneable {

    public long id;

    public long created_at;

    public long updated_at;

    /**
     * The key the caches file this bean under: its id. Left out of fastjson output.
     */
    @JSONField(serialize = false)
    public Long getKey() {
        return id;
    }

    /**
     * A shallow copy. Subclasses cast the result and copy their own mutable fields.
     */
    @Override
    public BaseBean clone() {
        try {
            return (BaseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable; wrapping the exception keeps the
            // override free of a checked exception.
            throw new AssertionError(e);
        }
    }
}
