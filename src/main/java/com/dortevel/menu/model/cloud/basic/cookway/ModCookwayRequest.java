/*
 * Modifies an existing cooking way through a multipart POST. The chained setters fill the fields.
 * toParts appends id, type_id, name, value, num_price and cookway_id after the base parts. execute
 * posts to the modify endpoint and takes a plain Response as the reply. It mirrors the add
 * request, with id selecting the entry to change.
 */
package com.dortevel.menu.model.cloud.basic.cookway;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ModCookwayRequest extends ShopRequest {
    /**
     * Entry to modify; it stays 0 if setId is never called.
     */
    private int id;
    private int typeId;
    private String name;
    private float addPrice;
    private boolean isAddForNum;

    public ModCookwayRequest(Context context) {
        super();
    }

    public ModCookwayRequest setId(int id) {
        this.id = id;
        return this;
    }

    public ModCookwayRequest setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }

    public ModCookwayRequest setName(String name) {
        this.name = name;
        return this;
    }

    public ModCookwayRequest setAddPrice(float addPrice) {
        this.addPrice = addPrice;
        return this;
    }

    public ModCookwayRequest setIsAddForPrice(boolean isAddForNum) {
        this.isAddForNum = isAddForNum;
        return this;
    }


    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("id", id));
        list.add(toStringPart("type_id", typeId));
        list.add(toStringPart("name", name));
        list.add(toStringPart("value", addPrice));
        // num_price carries the boolean as 1 or 0; an unset flag defaults to false and sends 0.
        if (isAddForNum) {
            list.add(toStringPart("num_price", 1));
        } else {
            list.add(toStringPart("num_price", 0));
        }
        // cookway_id is always sent as the fixed string "1", whatever the setters were given.
        list.add(toStringPart("cookway_id", "1"));
        return list;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.CookWay.MODIFY_URL, this,
                Response.class, listener).execute();
    }

}
