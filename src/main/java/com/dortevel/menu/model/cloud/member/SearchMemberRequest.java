/*
 * Looks up a member by a single key that may be a card number or a phone number. `toParts` adds
 * that key as the only extra part, named card_phone, after the base parts. `execute` posts this
 * instance through BlockingPostTask to the search address.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 根据会员手机号码或会员卡号查询会员
 */
public class SearchMemberRequest extends ShopRequest {

    /** 会员卡号或电话号码 */
    public String card_phone;

    public SearchMemberRequest(String card_phone) {
        this.card_phone = card_phone;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The same part name is used for either kind of key, so the caller never states which kind
        // it passed.
        Part memberKeyPart = toStringPart("card_phone", card_phone);
        parts.add(memberKeyPart);
        return parts;
    }

    /**
     * Uses BlockingPostTask and call(), with SearchMemberResponse and Response as its two result types.
     */
    public void execute(BlockingPostTask.Listener<SearchMemberResponse, Response> listener) {
        new BlockingPostTask<>(ZimeURL.MenuV3.Member.SEARCH_MEMBER_URL, this, SearchMemberResponse.class, Response.class, listener).call();
    }
}
