/*
 * Builds and sends the add-gift call: the constructor stores the gift, toParts appends it as a
 * JSON string part after the shop-level parts built by ShopRequest, and the static execute hands
 * the request to a PostTask bound to the add-gift URL so the reply is read as AddGiftResponse.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 新增礼品请求 */
public class AddGiftRequest extends ShopRequest {
    /** 会员礼品 */
    public GiftBean member_gift;

    public AddGiftRequest(GiftBean giftBean) {
        member_gift = giftBean;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The whole gift goes as one JSON string under the key member_gift, not as separate form
        // fields.
        parts.add(toStringPart("member_gift", JsonUtils.toJson(member_gift)));
        return parts;
    }

    /**
     * 异步执行，后台线程 新增礼品
     * 
     * @param giftBean
     * @param listener
     */
    public static void execute(GiftBean giftBean, PostTask.OnPostListener listener) {
        AddGiftRequest request = new AddGiftRequest(giftBean);
        new PostTask(ZimeURL.MenuV3.Member.Gift.ADD_GIFT_URL, request, AddGiftResponse.class, listener)
                .execute();
    }
}
