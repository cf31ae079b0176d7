/*
 * Builds and sends the post that deletes a sold-out dish entry. `execute` fills `id` and `dish_id`
 * through the chained setters, each of which returns the same instance. It then hands the request
 * to PostTask for the delete address, with SoldOutDishDeleteResponse as the reply type. `toParts`
 * turns both fields into string parts after the base parts.
 */
package com.dortevel.menu.model.cloud.function;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class SoldOutDishDeleteRequest extends ShopRequest {

    public int id;
    public String dish_id;// 菜id

    public SoldOutDishDeleteRequest id(int id) {
        this.id = id;
        return this;
    }

    public SoldOutDishDeleteRequest(Context context) {

    }


    public SoldOutDishDeleteRequest dish_id(String dish_id) {
        this.dish_id = dish_id;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        Part idPart = toStringPart("id", id + "");
        parts.add(idPart);
        // Concatenation never yields null, so a null `dish_id` is sent as the text "null" rather
        // than being left out.
        Part dish_id_Part = toStringPart("dish_id", dish_id + "");
        parts.add(dish_id_Part);
        return parts;
    }


    public static void execute(Context context, int id, String dish_id, PostTask.OnPostListener listener) {
        SoldOutDishDeleteRequest request = new SoldOutDishDeleteRequest(context).id(id).dish_id(dish_id);
        new PostTask(ZimeURL.MenuV3.Business.BUSINESS_SOLD_OUT_DISH_DELETE_URL, request, SoldOutDishDeleteResponse.class, listener).execute();
    }
}
