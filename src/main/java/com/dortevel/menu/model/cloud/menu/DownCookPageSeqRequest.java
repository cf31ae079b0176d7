/*
 * Requests the page and category seqno lists of one cookbook. execute sets the id, and toParts
 * sends accessToken, shop_id and cookbook_id after the base parts. PostTask then posts to the
 * page-sequence URL and parses DownCookPageSeqResponse.
 */
package com.dortevel.menu.model.cloud.menu;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DownCookPageSeqRequest extends ShopRequest {

    public String cookbook_id;

    public DownCookPageSeqRequest cookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> list = super.toParts();
        // The inherited accessToken and shop_id are added explicitly on top of the base parts.
        list.add(toStringPart("accessToken", accessToken));
        list.add(toStringPart("shop_id", shop_id));
        list.add(toStringPart("cookbook_id", cookbook_id));
        return list;
    }

    public static void execute(String cookbook_id,
            PostTask.OnPostListener listener) {
        DownCookPageSeqRequest httpRequest = new DownCookPageSeqRequest()
                .cookbook_id(cookbook_id);

        PostTask postTask = new PostTask(ZimeURL.MenuV3.Menu.DOWN_COOKPAGE_SEQ_URL, httpRequest,
                DownCookPageSeqResponse.class, listener);
        postTask.execute();
    }

}
