/*
 * Marks part of a sold item as a gift. The constructor fixes the ids and the quantity, and two
 * chained setters add an optional reason and an authorizing user. toParts appends the required and
 * optional fields to the base parts, and execute posts to the present-dish endpoint, expecting
 * PresentDishResponse.
 */
package com.dortevel.menu.model.cloud.dinner.order;

import android.text.TextUtils;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 赠菜
 */
public class PresentDishRequest extends ShopRequest {
    /** 订单ID */
    public long order_id;
    /** 销售单品ID */
    public long id;
    /** 商品ID */
    public String dish_id;
    /** 赠送数量 */
    public float presented_qty;
    /** 赠菜原因 */
    public String reason;
    // 授权人员信息
    public AuthUserBean auth_user;

    public PresentDishRequest(long order_id, long id, String dish_id, float presented_qty) {
        this.id = id;
        this.order_id = order_id;
        this.dish_id = dish_id;
        this.presented_qty = presented_qty;
    }

    /**
     * 设置赠送原因
     */
    public PresentDishRequest setReason(String reason) {
        // Returns this so calls can chain, as in new
        // PresentDishRequest(...).setReason(r).setAuthUser(u).execute(l).
        this.reason = reason;
        return this;
    }

    /**
     * Like setReason, this returns the request for chaining; both setters must be called before
     * execute for their values to be sent.
     */
    public PresentDishRequest setAuthUser(AuthUserBean auth_user) {
        this.auth_user = auth_user;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));                 // 销售单品ID
        parts.add(toStringPart("bill_id", order_id));      // 账单ID
        parts.add(toStringPart("dish_id", dish_id));       // 菜品ID
        parts.add(toStringPart("presented_qty", presented_qty));     // 赠送数量
        // A null or empty reason is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(reason)) {
            parts.add(toStringPart("reason", reason));     // 赠菜原因
        }
        if (auth_user != null) {
            // The user bean is sent as one JSON string under auth_user.
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }

        return parts;
    }

    public void execute( PostTask.OnPostListener listener ) {
        PostTask task = new PostTask(ZimeURL.MenuV3.Business.Order.PRESENT_DISH_URL, this,
                PresentDishResponse.class, listener);

        task.execute();
    }


}
