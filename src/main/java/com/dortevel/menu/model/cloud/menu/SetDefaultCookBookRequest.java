/*
 * Builds and sends a cloud request that marks a cookbook as the default menu. The static execute
 * copies the cookbook's ID and the given reverse value into a new request through the chained
 * setters. It then hands the request to a PostTask aimed at the update-default-menu URL and
 * expects a SetDefaultCookBookResponse. When the body is built, toParts adds the two values as
 * string parts after the parts supplied by ShopRequest.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 云服务 - 设置默认菜谱
 */
public class SetDefaultCookBookRequest extends ShopRequest {
    public String cookbook_id;
    public int reverse;

    public SetDefaultCookBookRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    public SetDefaultCookBookRequest reverse(int reverse) {
        this.reverse = reverse;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("cookbook_id", cookbook_id));
        // reverse is an int, so it is sent as its decimal text; for example, 1 becomes "1".
        parts.add(toStringPart("reverse", reverse + ""));
        return parts;
    }

    /**
     * cookBook must be non-null, because its cookbook_id is read directly.
     */
    public static void execute(CookBookBean cookBook, int reverse,
                               PostTask.OnPostListener postListener) {
        SetDefaultCookBookRequest request = new SetDefaultCookBookRequest()
                .cookbook_id(cookBook.cookbook_id)
                .reverse(reverse);
        new PostTask(ZimeURL.MenuV3.Menu.UPDATE_DEFAULT_MENU_URL, request,
                SetDefaultCookBookResponse.class, postListener).execute();
    }

}
