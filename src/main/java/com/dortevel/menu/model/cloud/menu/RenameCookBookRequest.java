/*
 * Posts a cookbook rename. execute takes the id and the name from a CookBookBean, and toParts
 * appends cookbook_id and name_cn after the base parts and adds name_en only when it is set.
 * PostTask sends the request to the rename URL with RenameCookBookResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.menu;

import android.text.TextUtils;

import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class RenameCookBookRequest extends ShopRequest {

    public String cookbook_id;
    public String name_cn;
    public String name_en;

    public RenameCookBookRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    public RenameCookBookRequest name_cn(String name_cn) {
        this.name_cn = name_cn;
        return this;
    }

    public RenameCookBookRequest name_en(String name_en) {
        this.name_en = name_en;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("cookbook_id", cookbook_id));
        list.add(toStringPart("name_cn", name_cn));
        // TextUtils.isEmpty treats null and "" alike, so an unset English name leaves the part out
        // entirely.
        if (!TextUtils.isEmpty(name_en))
            list.add(toStringPart("name_en", name_en));
        return list;
    }

    /** 把一个cookbook的变动在线保存到cloud里去. */
    public static void execute(CookBookBean cookbook, PostTask.OnPostListener listener) {
        // The bean's name goes into name_cn, and execute never sets name_en, so this path sends no
        // English name.
        RenameCookBookRequest httpRequest = new RenameCookBookRequest()
                .cookbook_id(cookbook.cookbook_id)
                .name_cn(cookbook.name);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.RENAME_MENU_URL, httpRequest,
                RenameCookBookResponse.class, listener);
        postTask.execute();
    }

}
