/*
 * Builds and sends the post that edits an existing sold-out dish entry. `execute` sets all six
 * fields through the chained setters, then hands the request to PostTask for the edit address,
 * expecting SoldOutDishEditResponse. Each setter writes one field and returns the same instance,
 * so the order of the chain does not change the result. `toParts` appends id, dish_id,
 * clear_count, left_count, begin and end as string parts, in that fixed order, after the parts of
 * the base class.
 */
package com.dortevel.menu.model.cloud.function;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class SoldOutDishEditRequest extends ShopRequest {
    /**
     * Pins the serialized form's version to this declared value instead of one computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public String dish_id;// 菜id
    public float clear_count;// 预设估清数量
    public float left_count;// 剩余数量
    public long begin;// 预设开始日期
    public long end;// 预设结束日期

    public SoldOutDishEditRequest id(int id) {
        this.id = id;
        return this;
    }

    public SoldOutDishEditRequest(Context context) {

    }


    public SoldOutDishEditRequest dish_id(String dish_id) {
        this.dish_id = dish_id;
        return this;
    }

    public SoldOutDishEditRequest clear_count(float clear_count) {
        this.clear_count = clear_count;
        return this;
    }

    public SoldOutDishEditRequest left_count(float left_count) {
        this.left_count = left_count;
        return this;
    }

    public SoldOutDishEditRequest begin(long begin) {
        this.begin = begin;
        return this;
    }

    public SoldOutDishEditRequest end(long end) {
        this.end = end;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        Part idPart = toStringPart("id", id + "");
        parts.add(idPart);
        // A null `dish_id` becomes the text "null" here, because string concatenation never
        // produces null.
        Part dish_id_Part = toStringPart("dish_id", dish_id + "");
        parts.add(dish_id_Part);
        // Float fields use Java's float text form, so a `clear_count` of 3 is sent as "3.0" and
        // 2.5 as "2.5"; `left_count` on the next part follows the same rule.
        Part clear_count_Part = toStringPart("clear_count", clear_count + "");
        parts.add(clear_count_Part);
        Part left_count_Part = toStringPart("left_count", left_count + "");
        parts.add(left_count_Part);
        // `begin` and `end` go out as plain decimal digits of the long values, in whatever unit
        // the caller passed.
        Part begin_Part = toStringPart("begin", begin + "");
        parts.add(begin_Part);
        Part end_Part = toStringPart("end", end + "");
        parts.add(end_Part);
        return parts;
    }


    public static void execute(Context context, int id, String dish_id, long begin, long end, float clear_count, float left_count, PostTask.OnPostListener listener) {
        SoldOutDishEditRequest request = new SoldOutDishEditRequest(context).id(id).begin(begin).end(end).clear_count(clear_count).left_count(left_count).dish_id(dish_id);
        new PostTask(ZimeURL.MenuV3.Business.BUSINESS_SOLD_OUT_DISH_EDIT_URL, request, SoldOutDishEditResponse.class, listener).execute();
    }
}
