/*
 * Requests the pages of one cookbook. execute builds the request from a Context and a cookbook id,
 * and toParts sends accessToken, shop_id and cookbook_id after the base parts. PostTask then posts
 * to the page download URL and parses DownloadCookPageResponse.
 */
package com.dortevel.menu.model.cloud.menu;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DownloadCookPageRequest extends ShopRequest {

    public String cookbook_id;

    public DownloadCookPageRequest(Context context) {
    }

    public DownloadCookPageRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        // accessToken and shop_id are inherited fields written explicitly here, ahead of
        // cookbook_id.
        list.add(toStringPart("accessToken", accessToken));
        list.add(toStringPart("shop_id", shop_id));
        list.add(toStringPart("cookbook_id", cookbook_id));
        return list;
    }

    public static void execute(Context context, String cookbook_id,
            PostTask.OnPostListener listener) {
        DownloadCookPageRequest httpRequest = new DownloadCookPageRequest(context)
                .cookbook_id(cookbook_id);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.DOWNLOAD_MENU_PAGE_URL, httpRequest,
                DownloadCookPageResponse.class, listener);
        postTask.execute();
    }

}
