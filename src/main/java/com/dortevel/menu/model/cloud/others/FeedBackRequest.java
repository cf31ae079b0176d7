/*
 * Sends shop feedback: the content and phone number are appended as string parts after
 * ShopRequest's own parts, and execute() posts them to the feedback URL through a BlockingPostTask
 * started with call().
 */
package com.dortevel.menu.model.cloud.others;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 意见反馈 FeedBackRequest.
 */
public class FeedBackRequest extends ShopRequest {

    /**
     * 商家信息:内容.
     */
    public String content;

    /**
     * 商家信息:电话.
     */
    public String tel;

    public FeedBackRequest(String content, String tel) {
        super();
        this.content = content;
        this.tel = tel;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("content", content));
        parts.add(toStringPart("tel", tel));
        return parts;
    }

    /**
     * The two class arguments match the listener's type parameters: FeedBackResponse first, then
     * the plain Response type.
     */
    public void execute(BlockingPostTask.Listener<FeedBackResponse, Response> listener) {
        new BlockingPostTask<FeedBackResponse, Response>(ZimeURL.MenuV3.FEEDBACK.FEED_BACK_SET_URL, this,
                FeedBackResponse.class, Response.class, listener).call();
    }
}
