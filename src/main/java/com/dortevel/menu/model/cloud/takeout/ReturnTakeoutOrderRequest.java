/*
 * Returns a whole takeout order. The order id and reason are appended to the base shop parts. The
 * authorising user is added as JSON only when one was set through the chainable setAuthUser. The
 * post to the return-order endpoint yields the updated order as TakeoutOrderBean, or a Response on
 * failure.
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
 * 外卖单退单
 *
 */
public class ReturnTakeoutOrderRequest extends ShopRequest {
    /** 外卖单id */
    public long id;
    /** 退单原因 */
    public String reason;
    /** 授权人信息 */
    public AuthUserBean auth_user;

    public ReturnTakeoutOrderRequest(long id, String reason) {
        this.id = id;
        this.reason = reason;
    }

    public ReturnTakeoutOrderRequest setAuthUser(AuthUserBean user) {
        auth_user = user;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        parts.add(toStringPart("reason", reason));
        // A null auth_user omits the field, so the form then has two fields beyond the base parts
        // instead of three.
        if (auth_user != null) {
            parts.add(toStringPart("auth_user", JsonUtils.toJson(auth_user)));
        }
        return parts;
    }

    public void execute(BlockingPostTask.Listener<TakeoutOrderBean, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Business.Takeout.RETURN_ORDER, this,
                TakeoutOrderBean.class, Response.class, listener).call();
    }
}
