/*
 * Builds and sends the post that marks a dish as sold out, with a preset count and a begin/end
 * range. `execute` fills the four fields through chained setters and hands the request to PostTask
 * for the set address, expecting SoldOutDishSetResponse. `toParts` writes dish_id, clear_count,
 * begin and end as string parts, in that order, after the base parts.
 */
package com.dortevel.menu.model.cloud.function;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class SoldOutDishSetRequest extends ShopRequest {

    public String dish_id;// 菜id
    public float clear_count;// 预设估清数量
    public long begin;// 预设开始日期
    public long end;// 预设结束日期

    public SoldOutDishSetRequest(Context context) {

    }


    public SoldOutDishSetRequest dish_id(String dish_id) {
        this.dish_id = dish_id;
        return this;
    }

    public SoldOutDishSetRequest clear_count(float clear_count) {
        this.clear_count = clear_count;
        return this;
    }

    public SoldOutDishSetRequest begin(long begin) {
        this.begin = begin;
        return this;
    }

    public SoldOutDishSetRequest end(long end) {
        this.end = end;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Concatenation turns a null `dish_id` into the text "null" instead of leaving the part
        // out.
        Part dish_id_Part = toStringPart("dish_id", dish_id + "");
        parts.add(dish_id_Part);
        // `clear_count` is a float, so a count of 10 is written as "10.0".
        Part clear_count_Part = toStringPart("clear_count", clear_count + "");
        parts.add(clear_count_Part);
        // `begin` and `end` are written as decimal digits of the long values, unchanged from what
        // the caller passed.
        Part begin_Part = toStringPart("begin", begin + "");
        parts.add(begin_Part);
        Part end_Part = toStringPart("end", end + "");
        parts.add(end_Part);
        return parts;
    }


    public static void execute(Context context, String dish_id, float clear_count, long begin, long end, PostTask.OnPostListener listener) {
        SoldOutDishSetRequest request = new SoldOutDishSetRequest(context).begin(begin).end(end).clear_count(clear_count).dish_id(dish_id);
        new PostTask(ZimeURL.MenuV3.Business.BUSINESS_SOLD_OUT_DISH_SET_URL, request, SoldOutDishSetResponse.class, listener).execute();
    }
}
