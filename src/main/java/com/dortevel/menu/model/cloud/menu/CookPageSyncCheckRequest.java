/*
 * Posts a page sync check for one cookbook. execute sets the cookbook id and a caller-built list
 * string, PostTask sends them to the page sync-check URL, and the reply is parsed as
 * CookPageSyncCheckResponse.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class CookPageSyncCheckRequest extends ShopRequest {
    /** 单项属性，目录标识*/
    public String cookbook_id;
    /**
     * Sent unchanged as the "list" part; the caller decides how it is encoded.
     */
    public String list;
    
    public CookPageSyncCheckRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    public CookPageSyncCheckRequest list(String list) {
        this.list = list;
        return this;
    }
    
    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        list.add(toStringPart("cookbook_id", cookbook_id));
        // this.list is needed because the local variable list shadows the field here.
        list.add(toStringPart("list", this.list));
        return list;
    }

    public static void execute(String cookbook_id, String cookpage_list, 
            PostTask.OnPostListener listener) {
        CookPageSyncCheckRequest httpRequest = new CookPageSyncCheckRequest().cookbook_id(
                cookbook_id).list(cookpage_list);
        
        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.COOKPAGE_SYNC_CHECK_URL, httpRequest, 
                CookPageSyncCheckResponse.class, listener);
        postTask.execute();
    }

}
