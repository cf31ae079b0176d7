/*
 * Sends discounts for individual dishes on one bill. The constructor fixes the bill id and the
 * list of per-dish rates, and setAuthUser can attach an authorising user. toParts turns these
 * values into multipart string fields after whatever the parent request adds. execute posts the
 * request to the dish-discount endpoint and has PostTask parse the reply as
 * BillDiscountDishesResponse for the listener.
 */
package com.dortevel.menu.model.cloud.dinner.bill;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class BillDiscountDishesRequest extends ShopRequest {
    public List<DishDiscountRateItem> items;
    public long id;
    public AuthUserBean auth_user;

    public BillDiscountDishesRequest(long billId, List<DishDiscountRateItem> itemList) {
        this.id = billId;
        this.items = itemList;
    }

    public BillDiscountDishesRequest setAuthUser(AuthUserBean authUser) {
        this.auth_user = authUser;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        // The whole item list goes out as one JSON string field, not as one part per dish.
        parts.add(toStringPart("items", JsonUtils.toJson(items)));
        // auth_user is sent only when setAuthUser was given a non-null user; otherwise the field
        // is left out.
        if (auth_user != null) {
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }

        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Bill.DISCOUNT_DISHES_URL, this,
                BillDiscountDishesResponse.class, listener).execute();
    }

    public static class DishDiscountRateItem {
        public long id; // 适用菜品id
        public float discount_rate; // 折扣分数

        public DishDiscountRateItem(long id, float rate) {
            this.id = id;
            this.discount_rate = rate;
        }

    }
}
