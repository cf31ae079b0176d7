/*
 * Posts the deletion of one cookbook page. execute copies both the cookbook id and the page id
 * from the bean, and toParts appends them after the base parts. PostTask sends them to the
 * delete-page URL and parses the reply as DeleteCookPageResponse.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 删除菜谱页的请求 */
public class DeleteCookPageRequest extends ShopRequest {

    public String cookpage_id;
    public String cookbook_id;

    public DeleteCookPageRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    public DeleteCookPageRequest cookpage_id(String cookpage_id) {
        this.cookpage_id = cookpage_id;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        // Both ids go into every request, and cookbook_id is always appended before cookpage_id
        // whatever order the setters were called in.
        list.add(toStringPart("cookbook_id", cookbook_id));
        list.add(toStringPart("cookpage_id", cookpage_id));
        return list;
    }

    /** 把一个cookpage的变动在线保存到cloud里去. */
    public static void execute(CookPageBean cookpage, PostTask.OnPostListener listener) {
        DeleteCookPageRequest httpRequest = new DeleteCookPageRequest().cookbook_id(
                cookpage.cookbook_id).cookpage_id(cookpage.cookpage_id);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.DELETE_MENU_PAGE_URL, httpRequest,
                DeleteCookPageResponse.class, listener);
        postTask.execute();
    }

}
