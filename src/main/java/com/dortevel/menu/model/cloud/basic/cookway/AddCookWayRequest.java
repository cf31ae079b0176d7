/*
 * Builds a multipart POST that adds one cooking way. The chained setters fill the fields. toParts
 * appends type_id, name, value and num_price after the parts the shop base class supplies. execute
 * hands this request to a PostTask that parses the reply as AddCookWayResponse. toParts reads the
 * fields as they stand, so set them before execute.
 */
package com.dortevel.menu.model.cloud.basic.cookway;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddCookWayRequest extends ShopRequest {
    private int typeId;
    private String name;
    private float addPrice;
    private boolean isAddForNum;

    public AddCookWayRequest setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }

    public AddCookWayRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AddCookWayRequest setAddPrice(float addPrice) {
        this.addPrice = addPrice;
        return this;
    }

    public AddCookWayRequest setIsAddForPrice(boolean isAddForNum) {
        this.isAddForNum = isAddForNum;
        return this;
    }


    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("type_id", typeId));
        list.add(toStringPart("name", name));
        list.add(toStringPart("value", addPrice));
        // The boolean goes out as num_price 1 or 0, so setIsAddForPrice(true) sends num_price=1;
        // if the setter is never called, the flag stays false and sends 0.
        if (isAddForNum) {
            list.add(toStringPart("num_price", 1));
        } else {
            list.add(toStringPart("num_price", 0));
        }
        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWay.ADD_URL, this,
                AddCookWayResponse.class, listener).execute();
    }

}
