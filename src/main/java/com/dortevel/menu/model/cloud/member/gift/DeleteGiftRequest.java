/*
 * Sends a delete-gift call that carries only the gift id: toParts adds it after the ShopRequest
 * parts, and execute posts the request through a PostTask to the delete URL, reading the reply as
 * DeleteGiftResponse.
 */
package com.dortevel.menu.model.cloud.member.gift;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 删除礼品 */
public class DeleteGiftRequest extends ShopRequest {
    /** 会员礼品id */
    public String id;

    public DeleteGiftRequest(String giftId) {
        id = giftId;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The id goes as a plain string part under the key id.
        parts.add(toStringPart("id", id));
        return parts;
    }

    /**
     * 异步执行，后台线程 删除礼品
     * 
     * @param giftId
     * @param listener
     */
    public static void execute(String giftId, PostTask.OnPostListener listener) {
        DeleteGiftRequest request = new DeleteGiftRequest(giftId);
        new PostTask(ZimeURL.MenuV3.Member.Gift.DEL_GIFT_URL, request, DeleteGiftResponse.class,
                listener).execute();
    }
}
