/*
 * Returns part of a takeout order. The order id, a list of item ids with the quantities to return,
 * and a reason are posted to the return-dishes endpoint. The updated order comes back as
 * TakeoutOrderBean, or a Response on failure. The optional authorising user, set with the
 * chainable setAuthUser, is sent only when not null.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 外卖单菜品、套餐分单退单
 */
public class ReturnTakeoutDishesRequest extends ShopRequest {

    public long id;

    public List<ReturnItem> items;

    public String reason;

    public AuthUserBean auth_user;


   public ReturnTakeoutDishesRequest(long id, List<ReturnItem> items, String reason) {
        this.id = id;
        this.items = items;
        this.reason = reason;
    }

    public ReturnTakeoutDishesRequest setAuthUser(AuthUserBean authUser){
        auth_user = authUser;
        return this;
    }
    @Override
    protected List<Part> toParts() {
        List<Part>  parts =  super.toParts();
        parts.add(toStringPart("id", this.id));
        // The whole items list is packed into one JSON text field rather than one field per item.
        parts.add(toStringPart("items", JsonUtils.toJson(this.items)));
        parts.add(toStringPart("reason", this.reason));
        // auth_user is left out when unset, so such requests send only id, items and reason beyond
        // the base parts.
        if (auth_user != null){
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }
        return parts;
    }

    public void execute(BlockingPostTask.Listener<TakeoutOrderBean, Response> listener)
    {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.RETURN_DISHES,
                this, TakeoutOrderBean.class, Response.class, listener).call();
    }

    /**
     * One line to return: the item id and a float quantity, so fractional quantities can be given.
     */
    public static class ReturnItem {
        public long id;
        public float returned_qty;
    }
}
