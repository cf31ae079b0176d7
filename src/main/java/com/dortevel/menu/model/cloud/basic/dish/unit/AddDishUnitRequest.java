/*
 * Sends a new dish unit to the server. The constructor copies a UnitBean's code, name, type and
 * default quantity. toParts appends them after the ShopRequest parts, and execute posts the
 * request to the add URL with AddDishUnitResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddDishUnitRequest extends ShopRequest {
    /**
     * The JSON name here matches the multipart field name used in toParts, so both encodings send
     * unit_id.
     */
    @JSONField(name = "unit_id")
    public String code = "";

    @JSONField(name = "unit_name")
    public String name = "";

    @JSONField(name = "type")
    public int type = 0;
    
    public float default_qty = 1f;

    public AddDishUnitRequest(UnitBean unitBean) {
        code = unitBean.code;
        name = unitBean.name;
        type = unitBean.type;
        default_qty = unitBean.default_qty;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("unit_id", code));
        parts.add(toStringPart("unit_name", name));
        parts.add(toStringPart("type", type));
        // The float becomes text through string concatenation, so 1f is sent as "1.0" and 2.5f as
        // "2.5".
        parts.add(toStringPart("default_qty", "" + default_qty));
        return parts;
    }

    public static void execute(UnitBean unitBean, PostTask.OnPostListener listener) {
        AddDishUnitRequest cloudRequest = new AddDishUnitRequest(unitBean);
        PostTask postTask = new PostTask(ZimeURL.MenuV3.DishUnit.ADD_URL,
                cloudRequest, AddDishUnitResponse.class, listener);
        postTask.execute();
    }
}
