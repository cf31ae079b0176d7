/*
 * Reports to the cloud that a cookbook has been edited. execute builds a request holding the given
 * cookbook ID and posts it with PostTask to the edit-record URL, expecting an
 * UploadEditCookBookRecordResponse. toParts adds the ID and a capacity value after the ShopRequest
 * base parts.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 云服务 - 上传编辑菜谱记录
 */
public class UploadEditCookBookRecordRequest extends ShopRequest {
    public String cookbook_id;
    public int count;

    public UploadEditCookBookRecordRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("cookbook_id", cookbook_id));
        // The capacity part is always the constant "1", whatever values the request holds.
        parts.add(toStringPart("capacity", "1"));
        return parts;
    }


    public static void execute(String cookBookID, PostTask.OnPostListener postListener) {
        UploadEditCookBookRecordRequest request = new UploadEditCookBookRecordRequest()
                .cookbook_id(cookBookID);
        new PostTask(ZimeURL.MenuV3.Menu.EDIT_MENU_RECORD_URL, request,
                UploadEditCookBookRecordResponse.class, postListener).execute();
    }
}
