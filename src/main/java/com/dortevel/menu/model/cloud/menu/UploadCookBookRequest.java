/*
 * Uploads a cookbook's basic record to the cloud. execute copies the ID, name, template ID and
 * current value from a CookBookBean into a request through the chained setters. It posts the
 * request with PostTask to the upload-menu URL and expects an UploadCookBookResponse. When the
 * task builds its body, toParts adds the four values as string parts after the ShopRequest base
 * parts, in a fixed order.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 云服务 - 上传菜谱
 */
public class UploadCookBookRequest extends ShopRequest {
    public String template_id;
    public String cookbook_id;
    public String name_cn;
    /**
     * Defaults to 0, so a request built without calling current(...) sends "0".
     */
    public int current = 0;

    public UploadCookBookRequest template_id(String template_id) {
        this.template_id = template_id;
        return this;
    }

    public UploadCookBookRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    public UploadCookBookRequest name_cn(String name_cn) {
        this.name_cn = name_cn;
        return this;
    }

    public UploadCookBookRequest current(int current) {
        this.current = current;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("template_id", template_id));
        parts.add(toStringPart("cookbook_id", cookbook_id));
        parts.add(toStringPart("name_cn", name_cn));
        parts.add(toStringPart("current", current + ""));
        return parts;
    }


    public static void execute(CookBookBean cookBook, PostTask.OnPostListener postListener) {
        // The bean's name field is sent under the name_cn key. cookBook must be non-null, because
        // each of its fields is read directly.
        UploadCookBookRequest request = new UploadCookBookRequest()
                .cookbook_id(cookBook.cookbook_id)
                .name_cn(cookBook.name)
                .template_id(cookBook.template_id)
                .current(cookBook.current);
        new PostTask(ZimeURL.MenuV3.Menu.UPLOAD_MENU_URL, request,
                UploadCookBookResponse.class, postListener).execute();
    }
}
