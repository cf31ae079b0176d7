/*
 * Updates an existing dish unit. The constructor copies the id, code, name, type and default
 * quantity from a UnitBean, and toParts sends them after the ShopRequest parts. execute posts this
 * instance to the modify URL with ModifyDishUnitResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 更新菜品单位标签请求.
 */
public class ModifyDishUnitRequest extends ShopRequest {
    /**
     * ID号
     */
    public int id;

    /**
     * 单位标签代码.
     */
    @JSONField(name = "unit_id")
    public String code = "";

    /**
     * 单位标签名称.
     */
    @JSONField(name = "unit_name")
    public String name = "";

    /**
     * 单位标签类型.
     */
    @JSONField(name = "type")
    public int type = 0;
    
    public float default_qty = 1f;

    public ModifyDishUnitRequest(UnitBean unitBean) {
        id = unitBean.id;
        code = unitBean.code;
        name = unitBean.name;
        type = unitBean.type;
        default_qty = unitBean.default_qty;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Compared with AddDishUnitRequest, only this id part is extra; the remaining parts use
        // the same names and order.
        parts.add(toStringPart("id", id));
        parts.add(toStringPart("unit_id", code));
        parts.add(toStringPart("unit_name", name));
        parts.add(toStringPart("type", type));
        // As in the add request, the float goes through string concatenation, so a default
        // quantity of 0.5f is sent as "0.5".
        parts.add(toStringPart("default_qty", "" + default_qty));
        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.DishUnit.MODIFY_URL,
                this, ModifyDishUnitResponse.class, listener);
        postTask.execute();
    }
}
