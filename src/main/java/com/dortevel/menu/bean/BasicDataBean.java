/*
 * Base class for data beans that carries create and update timestamps plus local operation and
 * source codes, all excluded from fastjson serialization.
 */
package com.dortevel.menu.bean;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class BasicDataBean implements DbEditable {

    /**
     * These redeclare DbEditable's codes with the same values, so inside subclasses the names
     * resolve to these fields.
     */
    public static final int DEFAULT = 0;
    public static final int DELETE = 2;
    public static final int INSERT = 1;
    public static final int UPDATE = 3;

    @JSONField(serialize = false)
    public long create_at;

    @JSONField(serialize = false)
    public long updated_at;

    @JSONField(serialize = false)
    public int operate_type = DEFAULT;

    @JSONField(serialize = false)
    public int source_type = DEFAULT;

}
