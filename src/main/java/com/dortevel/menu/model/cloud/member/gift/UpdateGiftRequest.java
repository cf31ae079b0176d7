/*
 * Sends an edit to an existing gift: the whole GiftBean is serialised to JSON under member_gift
 * and appended after the ShopRequest parts, and execute posts it through a PostTask to the update
 * URL with UpdateGiftResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 修改礼品请求 */
public class UpdateGiftRequest extends ShopRequest {
    /** 会员礼品 */
    public GiftBean member_gift;

    public UpdateGiftRequest(GiftBean giftBean) {
        member_gift = giftBean;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Same key and encoding as the add-gift request; only the URL chosen in execute differs.
        parts.add(toStringPart("member_gift", JsonUtils.toJson(member_gift)));
        return parts;
    }

    /**
     * 异步执行，后台线程 修改礼品
     * 
     * @param giftBean
     * @param listener
     */
    public static void execute(GiftBean giftBean, PostTask.OnPostListener listener) {
        UpdateGiftRequest request = new UpdateGiftRequest(giftBean);
        new PostTask(ZimeURL.MenuV3.Member.Gift.UPDATE_GIFT_URL, request,
                UpdateGiftResponse.class, listener).execute();
    }
}
