/*
 * Posts the deletion of one cookbook. execute takes the cookbook_id from the given bean, and
 * toParts adds it as a form part after the base parts. PostTask then sends it to the delete-menu
 * URL and parses the reply as DeleteCookBookResponse.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 删除菜谱的请求 */
public class DeleteCookBookRequest extends ShopRequest {
    public String cookbook_id;

    public DeleteCookBookRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("cookbook_id", cookbook_id));
        return list;
    }

    /** 把一个cookbook的变动在线保存到cloud里去. */
    public static void execute(CookBookBean cookbook, PostTask.OnPostListener listener) {
        // Only the bean's id is sent, and a null bean throws here before any request is built.
        DeleteCookBookRequest httpRequest = new DeleteCookBookRequest().cookbook_id(
                cookbook.cookbook_id);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.DELETE_MENU_URL, httpRequest,
                DeleteCookBookResponse.class, listener);
        postTask.execute();
    }

}
