/*
 * Posts a new page and category ordering for one cookbook. execute fills in the id and two
 * caller-built strings, and toParts appends cookbook_id, list and category_list after the base
 * parts. PostTask sends them to the reset-sequence URL with ResetCookPageSeqResponse as the reply
 * type.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 重置菜谱排序的请求 */
public class ResetCookPageSeqRequest extends ShopRequest {
    
    public String cookbook_id;
    /**
     * The list and category_list strings are passed through as is, and the caller sets their
     * format.
     */
    public String list;
    public String category_list;

    public ResetCookPageSeqRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }
    
    public ResetCookPageSeqRequest list(String list) {
        this.list = list;
        return this;
    }
    
    public ResetCookPageSeqRequest category_list(String category_list) {
        this.category_list = category_list;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("cookbook_id", cookbook_id));
        // this.list refers to the field because the local list shadows it.
        list.add(toStringPart("list", this.list));
        list.add(toStringPart("category_list", category_list));
        return list;
    }
    
    /** 把一个cookbook的变动在线保存到cloud里去. */
    public static void execute(String cookbook_id, String list, String category_list,
            PostTask.OnPostListener listener) {
        ResetCookPageSeqRequest httpRequest = new ResetCookPageSeqRequest()
                .cookbook_id(cookbook_id).list(list)
                .category_list(category_list);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.RESET_COOKPAGE_SEQ_URL, httpRequest,
                ResetCookPageSeqResponse.class, listener);
        postTask.execute();
    }
    
}
